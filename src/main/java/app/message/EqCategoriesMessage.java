/*
 * Device message whose content is the list of EQ categories given to the constructor, held by
 * reference rather than copied.
 */
package app.message;

import java.util.LinkedList;

public final class EqCategoriesMessage extends DeviceMessage {

    public LinkedList<EqCategory> categories;

    public EqCategoriesMessage(LinkedList<EqCategory> eqCategories) {
        this.categories = eqCategories;
    }

    @Override
    public final Object getMsgContent() {
        return categories;
    }
}
