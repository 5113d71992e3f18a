package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

/**
 * layered pane with a palette docked above or below its content.
 */
public class DockedLayeredPane extends JLayeredPane {
    private final JComponent content;
    private final SplitConfig config;
    private final Component modalComponent;
    
    /**
     * create a new instance.
     * 
     * @param theContent the component to fill available space.
     * @param theConfig the palette configuration state.
     */
    public DockedLayeredPane(JComponent theContent, SplitConfig theConfig) {
        super();
        
        content = theContent;
        config = theConfig;
        
        // content on the default layer, the palette above it
        add(content, DEFAULT_LAYER);
        
        add(config.getContent(), PALETTE_LAYER);
        modalComponent = config.getRoot();
        
        if (modalComponent != null) {
            add(modalComponent, MODAL_LAYER);
        }
    }
    
    /**
     * put the palette above or below the content depending on the config.
     */
    @Override
    public void doLayout() {
        int paletteHeight = config.getContent().getPreferredSize().height;
        int contentTop = config.getThemeVersion();
        Dimension size = getSize();
        
        content.setSize(size.width, size.height - contentTop);
        config.getContent().setSize(size.width, paletteHeight);
        
        if (config.isHighContrast()) {
            //  palette is above view
            config.getContent().setLocation(0, 0);
            content.setLocation(0, (config.isLocked() ? contentTop : paletteHeight));
        } else {
            //  palette is below view
            content.setLocation(0, 0);
            config.getContent().setLocation(0, size.height - paletteHeight);
        }
        
        if (modalComponent != null) {
            modalComponent.setBounds(content.getBounds());
        }
    }
    
    /**
     * @return (0, 0)
     */
    @Override
    public Dimension getMinimumSize() {
        return new Dimension(0, 0);
    }
    
    /**
     * @return (0, 0)
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(0, 0);
    }
}
