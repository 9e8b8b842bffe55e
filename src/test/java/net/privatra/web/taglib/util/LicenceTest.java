/*
 * Captures InitAssistant's logging with an in-memory log4j appender and checks that init throws
 * and logs that no licence is registered. It also checks that EditionFactory maps the two names to
 * the official and develop editions, and that both editions reject a date one day in the past.
 */
package net.privatra.web.taglib.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

/**
 * The licence check refuses: no test here passes it.
 */
public class LicenceTest {

    @Test
    public void initRefusesAndLogsWhy() {
        final List<String> logged = new ArrayList<String>();
        // commons-logging hands on to log4j here
        AppenderSkeleton appender = new AppenderSkeleton() {
            // Stores the rendered message, with any parameters already filled in.
            protected void append(LoggingEvent event) {
                logged.add(event.getRenderedMessage());
            }
            public void close() {}
            public boolean requiresLayout() {
                return false;
            }
        };
        // The appender is attached to the logger named after InitAssistant.
        Logger logger = Logger.getLogger(InitAssistant.class);
        logger.addAppender(appender);
        try {
            new InitAssistant().init();
            // fail throws AssertionError, which is not a RuntimeException, so a passing init
            // escapes the catch and fails the test.
            fail("init() passed");
        } catch (RuntimeException expected) {
            assertTrue(logged.toString(), logged.toString().contains("No licence registration"));
        } finally {
            // Removing the appender in finally stops it from collecting log output from later
            // tests.
            logger.removeAppender(appender);
        }
    }

    @Test
    public void bothEditionsRefuseAnExpiredDate() throws Exception {
        IEdition official = EditionFactory.getEdition("OFFICIAL");
        IEdition develop = EditionFactory.getEdition("trial");
        assertTrue(official instanceof OfficialEdition);
        assertTrue(develop instanceof DevelopEdition);
        // 86400000 ms is 24 hours, so the date is one day before now.
        Date expired = new Date(System.currentTimeMillis() - 86400000L);
        assertFalse(official.verify("linux", expired, null));
        // The third argument differs between the two editions (null versus "x"); both must still
        // be refused.
        assertFalse(develop.verify("linux", expired, "x"));
    }
}
