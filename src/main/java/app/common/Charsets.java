package app.common;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Contém definições de charsets usados ou conhecidos.
 *
 */
public interface Charsets {

    /**
     * Interface fields are implicitly public static final; this shares the standard UTF-8
     * instance.
     */
    Charset UTF8_CHARSET = StandardCharsets.UTF_8;

}
