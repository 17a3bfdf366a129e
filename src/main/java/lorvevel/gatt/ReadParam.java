package lorvevel.gatt;

/** The parameter of a read task (type 6); no task of this type is queued. */
public final class ReadParam {
}
