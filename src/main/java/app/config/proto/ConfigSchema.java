/*
 * Treats a message as having extensions exactly when it is an ExtendableMessage. The extension
 * getters cast their argument to that type and read its extensions field.
 */
package app.config.proto;

public final class ConfigSchema extends MessageSchema {

    @Override
    public final FieldSet getExtensions(Object object) {
        FieldSet fieldSet = ((ExtendableMessage) object).extensions;
        throw null;
    }

    @Override
    public final void clearExtensions(Object object) {
        FieldSet fieldSet = ((ExtendableMessage) object).extensions;
        throw null;
    }

    @Override
    public final boolean hasExtensions(MessageLite messageLite) {
        return messageLite instanceof ExtendableMessage;
    }

}
