package multilink;

import androidx.appcompat.widget.b1;

import java.util.Locale;

/**
 * Response carrying a connection count; toString prints it inside a braced, tab-indented block.
 */
public final class MultilinkConnNumRsp {
  public int connNum;

  public MultilinkConnNumRsp(int i) {
    connNum = i;
  }

  @Override
  public final String toString() {
    StringBuilder f10 = android.support.v4.media.a_2.f("GetMultilinkConnNumRsp {");
    return b1.c(
        Locale.US,
        "\n\tconnNum=%d",
        new Object[] {
          connNum
        },
        f10,
        "\n}");
  }
}
