/*
 * JUnit tests for the static helpers of SocketConnectionManager that need no Android runtime: the
 * command-list validator and the three parsers that split a "host:port/command" line. Validity
 * cases cover empty input, single and multiple lines, hosts given as names or IPv4 addresses, port
 * bounds, and escaped "\r" and "\n" sequences inside commands. Parser cases check that each line
 * is cut at the first ':' and the first '/'.
 */
package com.telmenex.homeautomation.socketcontrolwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SocketConnectionManagerTest {

	/**
	 * The class and per-test fixtures are empty; every test calls static methods and shares no
	 * state.
	 */
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
	}

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testIfIsListOfCommandsValidReturnsFalseForNullString() {
		// Null is rejected before any pattern matching takes place.
		assertFalse(SocketConnectionManager.isListOfCommandsValid(null));
	}
	
	@Test
	public void testIfIsListOfCommandsValidReturnsTrueForValidLists() {
		// Empty lists and lists without escaped newlines
		assertTrue(SocketConnectionManager.isListOfCommandsValid(""));
		// A lone newline is accepted, while two newlines in a row are rejected further below.
		assertTrue(SocketConnectionManager.isListOfCommandsValid("\n"));
		assertTrue(SocketConnectionManager.isListOfCommandsValid("localhost1:55500/CMD\n"));
		// Command text after the '/' may contain spaces, hyphens and non-ASCII letters.
		assertTrue(SocketConnectionManager.isListOfCommandsValid("Nas:1/myCMD-_Ä ÖÜ?"));
		// Colons inside the command are allowed, since only the part before the first '/' holds
		// the host and port.
		assertTrue(SocketConnectionManager.isListOfCommandsValid("192.168.0.99:400/MACODE:@SRC:E\n192.168.0.99:400/MACODE:@VOL:?"));
		assertTrue(SocketConnectionManager.isListOfCommandsValid("Nas:55/myCMD\nrouter:65535/--\n127.0.0.1:8000/UP\n"));
		
		// Newlines in commands
		assertTrue(SocketConnectionManager.isListOfCommandsValid("localhost1:55500/CMD\\r\\n\n"));
		assertTrue(SocketConnectionManager.isListOfCommandsValid("Nas:1/myCMD-_Ä ÖÜ?\\n"));
		assertTrue(SocketConnectionManager.isListOfCommandsValid("Nas:55/myCMD\\r\nrouter:65535/-\\r\\n-\\r\\n\n127.0.0.1:8000/UP\n"));
	}
	
	@Test
	public void testIfIsListOfCommandsValidReturnsFalseForInvalidLists() {
		// No port
		assertFalse(SocketConnectionManager.isListOfCommandsValid("localhost/CMD"));
		// Port above 65535
		assertFalse(SocketConnectionManager.isListOfCommandsValid("router:65536/--"));
		// No command
		assertFalse(SocketConnectionManager.isListOfCommandsValid("192.168.0.99:400/"));
			
		// No Separator between port and command
		assertFalse(SocketConnectionManager.isListOfCommandsValid("192.168.0.99:400++"));
		
		// IP address with missing octet
		assertFalse(SocketConnectionManager.isListOfCommandsValid("192.168.0.:10/CMD"));

		// Only a newline without any command and newline between commands
		assertFalse(SocketConnectionManager.isListOfCommandsValid("\n\n"));
		// Escape sequences alone, without a host, port or command, do not form a valid line.
		assertFalse(SocketConnectionManager.isListOfCommandsValid("\\r\\n"));
		
		// Port to high
		assertFalse(SocketConnectionManager.isListOfCommandsValid("localhost1:555000/CMD\n"));
		
		// Hostname begins with -
		assertFalse(SocketConnectionManager.isListOfCommandsValid("-localhost1:555000/CMD\n"));
		
		// Hostname ends with .
		assertFalse(SocketConnectionManager.isListOfCommandsValid("localhost1.:555000/CMD\n"));
		// A trailing dot on the host is rejected even when the command ends with an escaped
		// newline.
		assertFalse(SocketConnectionManager.isListOfCommandsValid("localhost1.:555000/CMD\\n\n"));
		
		// Host missing
		assertFalse(SocketConnectionManager.isListOfCommandsValid(":1/myCMD-_ÄÖÜ?"));
	
		// Host missing in a command with an escaped carriage return
		assertFalse(SocketConnectionManager.isListOfCommandsValid(":1/myCMD-_ÄÖÜ?\\r"));

		// Invalid hostname in a list with more than one command
		assertFalse(SocketConnectionManager.isListOfCommandsValid("192.168.0.99:400/MACODE:@SRC:E\n192.168.0.99-:400/MACODE:@VOL:?"));
		
		// Empty command line in a list with more than two commands
		assertFalse(SocketConnectionManager.isListOfCommandsValid("Nas:55/myCMD\nrouter:65535/--\n127.0.0.1:8000/\n"));
	}

	@Test
	public void testToProveThatGetHostnameFromCommandsListLineReturnsTheHostname() {
		// The hostname is everything before the first ':'.
		assertEquals("localhost1", SocketConnectionManager.getHostnameFromCommandsListLine("localhost1:55500/CMD"));
		assertEquals("Nas", SocketConnectionManager.getHostnameFromCommandsListLine("Nas:1/myCMD-_Ä ÖÜ?"));
		assertEquals("192.168.0.99", SocketConnectionManager.getHostnameFromCommandsListLine("192.168.0.99:400/MACODE:@SRC:E"));
		assertEquals("127.0.0.1", SocketConnectionManager.getHostnameFromCommandsListLine("127.0.0.1:8000/UP"));
		// Dotted names come back whole, because only the first ':' delimits the host.
		assertEquals("htpc.home.example", SocketConnectionManager.getHostnameFromCommandsListLine("htpc.home.example:55500/vol:+"));
	}
	
	@Test
	public void testToProveThatGetPortFromCommandsListLineReturnsThePort() {
		// The port is parsed from the text between the first ':' and the first '/'.
		assertEquals(55500, SocketConnectionManager.getPortFromCommandsListLine("localhost1:55500/CMD"));
		assertEquals(1, SocketConnectionManager.getPortFromCommandsListLine("Nas:1/myCMD-_Ä ÖÜ?"));
		assertEquals(400, SocketConnectionManager.getPortFromCommandsListLine("192.168.0.99:400/MACODE:@SRC:E"));
		assertEquals(8000, SocketConnectionManager.getPortFromCommandsListLine("127.0.0.1:8000/UP"));
		assertEquals(55500, SocketConnectionManager.getPortFromCommandsListLine("htpc.home.example:55500/vol:+"));
	}
	
	@Test
	public void testToProveThatGetCommandFromCommandsListLineReturnsTheCommand() {
		assertEquals("CMD", SocketConnectionManager.getCommandFromCommandsListLine("localhost1:55500/CMD"));
		assertEquals("myCMD-_Ä ÖÜ?", SocketConnectionManager.getCommandFromCommandsListLine("Nas:1/myCMD-_Ä ÖÜ?"));
		// Everything after the first '/' is kept, including later colons and '@'.
		assertEquals("MACODE:@SRC:E", SocketConnectionManager.getCommandFromCommandsListLine("192.168.0.99:400/MACODE:@SRC:E"));
		assertEquals("UP", SocketConnectionManager.getCommandFromCommandsListLine("127.0.0.1:8000/UP"));
		assertEquals("vol:+", SocketConnectionManager.getCommandFromCommandsListLine("htpc.home.example:55500/vol:+"));
	}
}
