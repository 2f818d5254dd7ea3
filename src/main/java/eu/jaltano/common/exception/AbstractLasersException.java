package eu.jaltano.common.exception;

/**
 * Base of the plug-in's checked exceptions: a translation key and the arguments of its message.
 */
public abstract class AbstractLasersException extends Exception {

    private final String code;
    /**
     * transient because the arguments may not be serializable; they are dropped if the exception
     * is serialized.
     */
    private final transient Object[] args;

    protected AbstractLasersException(String code, Object... args) {
        // The key doubles as the plain message, e.g. in logs.
        super(code);
        this.code = code;
        this.args = args;
    }

    /**
     * The translation key of the message.
     */
    public String getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
