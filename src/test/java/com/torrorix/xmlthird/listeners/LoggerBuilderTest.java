/*
 * Builds a logger over a WriterListener on a StringWriter and sends it events at INFO, WARNING and
 * FATAL, expecting only WARNING and FATAL to be written with their level prefixes. The logger is
 * then handled as a Dispatcher: the component named FilteredDispatcher.NAME2 is registered again
 * at HIGH_PRIORITY, and one more event must still appear once.
 */
package com.torrorix.xmlthird.listeners;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.junit.Test;

import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.LevelEvent;
import com.torrorix.xmlthird.events.LevelMessageEvent;
import com.torrorix.xmlthird.formatters.FormatterFactory;

/**
 * A logger built with a display threshold writes only the events at or above it.
 */
public class LoggerBuilderTest
{
    @Test
    public void writesOnlyEventsAtOrAboveTheThreshold()
    {
        StringWriter out = new StringWriter();
        // WARNING is the lowest level written here, so the INFO event below is dropped.
        Component logger = LoggerBuilder.build(
            new WriterListener("test", out, FormatterFactory.createDefault()), LevelEvent.WARNING, LevelEvent.FATAL, (Component) null);

        logger.handle(new LevelMessageEvent("routine", LevelEvent.INFO));
        logger.handle(new LevelMessageEvent("disk almost full", LevelEvent.WARNING));
        logger.handle(new LevelMessageEvent("disk full", LevelEvent.FATAL));

        // Each written line ends with the platform line separator.
        String nl = System.getProperty("line.separator");
        assertEquals("--- Warning ---: Message: disk almost full" + nl + "*** FATAL ***: Message: disk full" + nl, out.toString());

        // registered again at another priority, the display still writes each event once
        Dispatcher dispatcher = (Dispatcher) logger;
        dispatcher.register(Dispatcher.HIGH_PRIORITY, dispatcher.getComponent(FilteredDispatcher.NAME2));
        // The length written so far marks where the output of the next event starts, so only that
        // part is compared.
        int written = out.getBuffer().length();
        logger.handle(new LevelMessageEvent("disk replaced", LevelEvent.FATAL));
        assertEquals("*** FATAL ***: Message: disk replaced" + nl, out.toString().substring(written));
    }
}
