package com.telmenex.homeautomation.socketcontrolwidget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketConnectionManager {
	
	/**
	 * This is in milliseconds and applies only to reads, not to the connect done by the Socket
	 * constructor.
	 */
	private final static int SOCKET_TIMEOUT = 200;
	private Handler showResultHandler;
	
	
	SocketConnectionManager(Handler showResultHandler) {
		this.showResultHandler = showResultHandler;
	}

	
	/**
	 * Executes an AsyncTask for sending commands.
	 * @param commandsList List of commands which should be send
	 * @param context Context of the application
	 * @param delayInterval Delay interval between the given commands
	 * @param sendNewline If true, a newline will we send after each command.
	 * @throws ConnectException Is thrown, if no network is available. 
	 */
    public void sendCommands(String commandsList, int delayInterval, boolean sendNewline, Context context) throws ConnectException {
		// Trailing empty strings are dropped by split, but whitespace-only lines remain.
		String[] commandsArray = commandsList.split(System.getProperty("line.separator"));
		
		if (isNetworkAvailable(context)) {
			new SendCommandsTask(delayInterval, sendNewline).execute(commandsArray);
		} else {
			throw new ConnectException();
		}
	}

	/**
	 * Check with the regular expressions, if a list of commands is valid.
	 * @param listOfCommands String which should be checked
	 * @return True, if the given String is valid. False, if it is null or invalid.
	 */
    public static boolean isListOfCommandsValid(String listOfCommands) {
		String regExpOfHostname = "(([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])";
		// The closing parenthesis after the last octet closes the host/IP group that regexp opens,
		// so this string and regexp only balance together.
		String regExpOfIpAddress = "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\."
							     + "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\."
							     + "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\."
							     + "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?))";
		// Up to five digits, with a value of at most 65535.
		String regExpOfPort = "([0-9]{1,4}|[0-5][0-9]{4}|6[0-4][0-9]{3}|65[0-4][0-9]{2}|655[0-2][0-9]|6553[0-5])";
		
		// Accepts zero or more lines of the form host:port/command, each with an optional trailing
		// newline, or a single lone newline. The command needs at least one character, and blank
		// lines between commands fail.
		String regexp = "(((" + regExpOfHostname + "|" + regExpOfIpAddress + ":" + regExpOfPort + "\\/.+)[\\n]?)*|\\n";
		
		if (listOfCommands != null) {
			return listOfCommands.matches(regexp);
		} else {
			return false;
		}
	}
	
    /**
     * Returns true if any network reports CONNECTED, not only the active one. Returns false when
     * the service or the list is null.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if (connectivityManager != null) {
            //Should we try instead of getAllNetworkInfo getActiveNetworkInfo() ?
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                      return true;
                    }
                }
            }
        } 
        return false;
    }
    
	/**
	 * Splits at the first ':' and the first '/', so colons and slashes inside the command are
	 * kept. A line without ':' throws.
	 */
	protected static String getHostnameFromCommandsListLine(String commandsListLine) {
		return commandsListLine.substring(0, commandsListLine.indexOf(":"));
	}
	
	protected static int getPortFromCommandsListLine(String commandsListLine) {
		return Integer.parseInt(commandsListLine.substring(commandsListLine.indexOf(":") +1, commandsListLine.indexOf("/")));
	}

	protected static String getCommandFromCommandsListLine(String commandsListLine) {
		return commandsListLine.substring(commandsListLine.indexOf("/") +1);
	}
	
	/**
	 * Class which implements the execution of the sending.
	 */
	private class SendCommandsTask extends AsyncTask<String, Integer, Integer> {
		private final int delayInterval;
		private final boolean sendNewline;
		
		public SendCommandsTask(int delayInterval, boolean sendNewline) {
			this.delayInterval = delayInterval;
			this.sendNewline = sendNewline;
		}
		
		@Override
		protected Integer doInBackground(String... commands) {
			int commandsSentFailed = 0;

			for (int i = 0; i < commands.length; i++) {
				// Whitespace-only lines get no send, no progress and no delay.
				if (!"".equals(commands[i].trim())) {
					
					// UnknownHostException is a subclass of IOException, so its catch must come
					// first. PrintWriter reports write errors only through checkError(), so the
					// count reflects socket creation failures.
					try {
						sendCommand(getHostnameFromCommandsListLine(commands[i]),
								    getPortFromCommandsListLine(commands[i]), 
								    getCommandFromCommandsListLine(commands[i]),
								    sendNewline);
					} catch (UnknownHostException e) {
						commandsSentFailed++;
					} catch (IOException e) {
						commandsSentFailed++;
					}
					// This is computed before i advances, so the last line reports below 100. Four
					// lines report 0, 25, 50 and 75.
					publishProgress((int) (((float) i / commands.length) * 100));

					//do not wait after the last command
					sleepIfTheLastCommandWasNotYetSent(delayInterval, commands.length, i);
				}
			}
			return commandsSentFailed;
		}

		private void sendCommand(String hostname, int port, String command, boolean sendNewline) throws IOException, UnknownHostException{
			Socket s = new Socket(hostname, port);
			s.setSoTimeout(SOCKET_TIMEOUT);
			s.setTcpNoDelay(true);
			
			OutputStream out = s.getOutputStream();
			
			PrintWriter output = new PrintWriter(out, true);
			// The writer auto-flushes only on println, so the print branch flushes itself.
			if (sendNewline) {
				output.println(command);
			} else {
				// The two-character sequences \r and \n typed in a command become CR and LF. With
				// sendNewline, println sends them unchanged.
				output.print(command.replaceAll("\\\\r", "\r").replaceAll("\\\\n", "\n"));
				output.flush();
			}
			output.close();
			s.close();
		}
		
		private void sleepIfTheLastCommandWasNotYetSent(int delayInterval, int arrayLength, int actualPosition) {
			// If the array ends in whitespace-only lines, the wait after the last real command
			// still happens. An interrupt only cuts the wait short, and sending continues.
			if (actualPosition < (arrayLength - 1)) {
				try {
					Thread.sleep(delayInterval);
				} catch (InterruptedException e) {
					// Do nothing
				}
			}
		}
		
		protected void onProgressUpdate(Integer... progress) {
		}

		/**
		 * This runs on the UI thread. what 0 marks a result, and arg1 carries the number of failed
		 * lines.
		 */
		protected void onPostExecute(Integer result) {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.arg1 = result;
			showResultHandler.sendMessage(msg);
		}
	}	
}
