/*
 * Holds the shared default AutoTransferExecutorLambda0 instance in one static field.
 */
package app.input;

public abstract class Defaults {
    public static final AutoTransferExecutorLambda0 DEFAULT = AutoTransferExecutorLambda0.kind;
}
