/*
 * Groups the objects that the logging service shares: the binder configuration, factories for
 * error and completion listeners, the owning service, and two sets of sinks and loggers. All of
 * them are created when the component is constructed, and both sets start empty.
 */
package rendavan.logging.service;

import collection.CompactSet;

import com.salesforce.android.service.common.liveagentlogging.internal.service.LiveAgentLoggingService;

import logging.Logger2;

import java.util.Set;

import rendavan.logging.events.EventLogger;
import rendavan.logging.events.EventSink;

public class LoggingServiceComponent {

    /**
     * Shared logger that FlushErrorListener uses to report failures while sending the final
     * events.
     */
    public static final Logger2 LOG = new Logger2("LiveAgentLoggingService", null);

    public final LoggingBinder.BinderConfig binderConfig;
    public final EventSink.ErrorListenerFactory errorListenerFactory;
    public final EventLogger.CompleteListenerFactory completeListenerFactory;
    public final LiveAgentLoggingService service;

    /**
     * Both sets are public and not final, so other code can fill or replace them.
     */
    public Set<EventSink> eventSinks = new CompactSet<>(0);
    public Set<EventLogger> flushSinks = new CompactSet<>(0);

    public LoggingServiceComponent(LiveAgentLoggingService service) {
        this.binderConfig = new LoggingBinder.BinderConfig();
        this.errorListenerFactory = new EventSink.ErrorListenerFactory();
        this.completeListenerFactory = new EventLogger.CompleteListenerFactory();
        this.service = service;
    }
}
