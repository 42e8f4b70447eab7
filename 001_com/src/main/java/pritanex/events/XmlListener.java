package pritanex.events;

import java.util.EventListener;

/**
 * General interface for all XML event listeners.
 */
public interface XmlListener extends EventListener {

    void onDocument(DocumentEvent event);

    void onComplete();

}
