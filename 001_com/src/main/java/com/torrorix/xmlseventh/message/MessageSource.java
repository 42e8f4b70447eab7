/*
 * Formats keyed messages for a locale, either with fallback text or throwing MessageException.
 */
package com.torrorix.xmlseventh.message;

import java.util.Locale;

public interface MessageSource
{
    String formatMessage(String key, Object[] arguments, String defaultValue, Locale locale);

    String formatLocalized(String key, Object[] arguments, Locale locale) throws MessageException;
}
