package strings;

import helpers.TextBuilder;

/**
 * The same text builder as helpers.TextBuilder, under the name the download screens use.
 */
public class StringBuilders extends TextBuilder {
}
