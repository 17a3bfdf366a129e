package device;

/**
 * Every field starts at -1 rather than 0.
 */
public final class IndexHolder {

    public int firstIndex = -1;

    public int secondIndex = -1;

    public int thirdIndex = -1;

    public short tag = -1;

    public int lastIndex = -1;

}
