/*
 * Holds one connection count; toString starts from a labelled header and passes the count, with a
 * US-locale format string, to a helper.
 */
package multilink;

import androidx.appcompat.widget.b1;

import java.util.Locale;

public final class MultilinkConnNumRsp {
  public int connNum;

  public MultilinkConnNumRsp(int count) {
    connNum = count;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder("GetMultilinkConnNumRsp {");
    return b1.c(
        Locale.US,
        "\n\tconnNum=%d",
        new Object[] {
          connNum
        },
        builder,
        "\n}");
  }
}
