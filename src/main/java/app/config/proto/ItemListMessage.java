/*
 * Lite message holding a repeated items list, a label, start and end times and a priority.
 * Presence of the scalar fields is tracked in bitField. The static mutators take the message as a
 * parameter. Each list edit except clearing first calls ensureItemsIsMutable, which replaces a
 * list that refuses edits with a mutable copy. dynamicMethod answers the message runtime by id: a
 * fresh instance, a builder, the shared default or field info. The single default instance is
 * built and registered during class initialisation.
 */
package app.config.proto;

public final class ItemListMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * One shared empty message, returned by getDefaultInstance and used by newBuilder to create
     * builders.
     */
    private static final ItemListMessage DEFAULT_INSTANCE;
    private long endTime;
    private long startTime;
    private ProtobufList items;
    private int priority;
    private int bitField;
    private String label;

    static {
        ItemListMessage cat = new ItemListMessage();
        DEFAULT_INSTANCE = cat;
        GeneratedMessageLite.registerDefaultInstance(ItemListMessage.class, cat);
    }

    public ItemListMessage() {
        // Starts with a shared list, which is why mutators never write to it directly but go
        // through ensureItemsIsMutable first.
        ProtobufList listBuilder = EmptyLists.EMPTY;
        this.items = listBuilder;
        this.label = "";
    }

    public static void setItem(ItemListMessage cat, int i, ItemMessage itemMsg) {
        cat.ensureItemsIsMutable();
        cat.items.set(i, itemMsg);
    }

    public static void addItem(ItemListMessage cat, ItemMessage itemMsg) {
        cat.ensureItemsIsMutable();
        cat.items.add(itemMsg);
    }

    public static void addAllItems(ItemListMessage cat, Iterable iterable) {
        cat.ensureItemsIsMutable();
        Internal.addAll(iterable, cat.items);
    }

    /**
     * Reassigns the shared empty list rather than emptying the current one, so a list returned
     * earlier by getItemsList keeps its items.
     */
    public static void clearItems(ItemListMessage cat) {
        cat.items = EmptyLists.EMPTY;
    }

    public static void removeItem(ItemListMessage cat, int i) {
        cat.ensureItemsIsMutable();
        cat.items.remove(i);
    }

    public static void setLabel(ItemListMessage cat, String label) {
        // getClass() throws NullPointerException for a null label before bitField or label is
        // changed.
        label.getClass();
        // Bit 1 marks the label as set; bits 2, 4 and 8 do the same for start time, end time and
        // priority.
        cat.bitField |= 1;
        cat.label = label;
    }

    public static void setStartTime(long j, ItemListMessage cat) {
        cat.bitField |= 2;
        cat.startTime = j;
    }

    public static void setEndTime(long j, ItemListMessage cat) {
        cat.bitField |= 4;
        cat.endTime = j;
    }

    public static ItemListBuilder newBuilder() {
        return (ItemListBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public static ItemListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final ItemMessage getItem(int i) {
        // The cast assumes the list holds only ItemMessage elements, which is what setItem and
        // addItem insert.
        return (ItemMessage)this.items.get(i);
    }

    public final String getLabel() {
        return this.label;
    }

    public final ProtobufList getItemsList() {
        return this.items;
    }

    public final boolean hasPriority() {
        return (this.bitField & 8) != 0;
    }

    public final boolean hasEndTime() {
        return (this.bitField & 4) != 0;
    }

    public final boolean hasStartTime() {
        return (this.bitField & 2) != 0;
    }

    public final void ensureItemsIsMutable() {
        ProtobufList existingList = this.items;
        // Copies only when the current list reports it cannot be modified; a list that is already
        // modifiable is kept as is.
        if (!existingList.isModifiable()) {
            this.items = GeneratedMessageLite.mutableCopy(existingList);
        }
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Ids are shifted down by one: method 4 becomes case 3 and returns a new empty message,
        // and method 6 returns the shared default. Method 2 and any unlisted id return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ItemMessage.class, "", "", "", ""});
            case 3:
                return new ItemListMessage();
            case 4:
                return new ItemListBuilder(0);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final int getPriority() {
        return this.priority;
    }

    public final int getItemsCount() {
        return this.items.size();
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final long getStartTime() {
        return this.startTime;
    }

}
