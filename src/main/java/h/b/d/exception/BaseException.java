/*
 * Unchecked exception base that carries only a message.
 */
package h.b.d.exception;

public class BaseException extends RuntimeException {

    public BaseException(String message)
    {
        super(message);
    }

}
