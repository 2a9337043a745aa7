package net.garbenia.jade;

/**
 * Handler invoked with the submitted data of a form.
 */
public interface FormAction {
    /**
     * May throw any checked exception, so callers must handle Exception.
     */
    void action(final FormActionData formActionData) throws Exception;
}
