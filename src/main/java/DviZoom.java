/*
 * Shows a dialog, owned by a DviFile window, that holds a single slider from 50 to 250 with labels
 * every 50, starting at the file's current zoom. When the user lets go of the slider, its value is
 * passed to the file's setZoom.
 */
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DviZoom
	extends JDialog
	implements ChangeListener
{
	DviFile m_File;

	DviZoom(DviFile source) {
		super(source, "Set zoom factor");
		m_File = source;
		JSlider slider = new JSlider(JSlider.HORIZONTAL, 50, 250, m_File.getZoom());
		slider.addChangeListener(this);
		slider.setMajorTickSpacing(50);
		slider.setMinorTickSpacing(10);
		slider.setPaintTicks(false);
		slider.setPaintLabels(true);
		slider.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		Container cont = getContentPane();
		cont.setLayout( new GridLayout(0,1));
		cont.add(slider);
	}

	public void stateChanged(ChangeEvent e) {
		JSlider source = (JSlider) e.getSource();
		// Values reported while the knob is still being dragged are skipped, so setZoom runs once
		// per release and not for every step.
		if (!source.getValueIsAdjusting()) {
			int zoom = source.getValue();
			m_File.setZoom(zoom);
		}
	}
}
