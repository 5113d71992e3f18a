/*
 * Attaches a drag handler to a component that asks a data source for drag data at a point and
 * wraps it in a payload; disable() detaches the handler.
 */
package solsavo.viewer.gui;

import java.awt.Component;

import solsavo.viewer.ViewerInitData;

import unnamed.DropHandler3;
import unnamed.PayloadSource;

public final class ValueDragger {
    private final DropHandler3 handler;

    private ValueDragger(DropHandler3 handler) {
        this.handler = handler;
    }

    public static ValueDragger createValueDragger(Component c, ViewerInitData viData, ValueDraggerDataSource dataSource) {
       return new ValueDragger(new DropHandler3(c, p -> {
           ValueDragData data = dataSource.getDragData(p);
           // When the data source has nothing for the point, null is passed back and no payload is
           // built.
           if (data == null) {
               return null;
           }

           return new PayloadSource(viData, data.value(), data.declaredType(), data.expression(), null, data.scope(), data.viewer());
       }));
   }
    public void disable() {
        handler.detach();
    }
}
