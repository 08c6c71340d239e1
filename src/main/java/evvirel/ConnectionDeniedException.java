package evvirel;

/**
 * The TV refused the remote's connection.
 */
public class ConnectionDeniedException extends Exception
{
}
