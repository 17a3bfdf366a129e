package lorvevel.gatt;

/** The parameter of a descriptor task (type 7); no task of this type is queued. */
public final class DescriptorParam {
}
