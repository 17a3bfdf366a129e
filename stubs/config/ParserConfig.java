/*
 * Stand-in for the vendor SDK's shared parser configuration (config.ParserConfig), which no
 * registry serves.
 */
package config;

public class ParserConfig {
    /** The AppTooData size the parser expects; HearingAidEventHandler only raises it past 64. */
    public static int appTooDataSize = 64;
}
