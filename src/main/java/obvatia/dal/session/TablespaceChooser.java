/*
 * Modal dialog offering tablespace names in a combo box. OK stores the selected name and hides the
 * dialog; Cancel hides it and leaves the stored value null. Because the dialog is modal,
 * setVisible(true) blocks until it is hidden, after which the caller reads getTablespace. Message
 * and label text are set after construction through setters that repack the dialog.
 */
package obvatia.dal.session;

import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TablespaceChooser extends JDialog
{

	private JLabel lblChooseTablespace;
	private JComboBox cbChooser;
	private JButton btnOK;
	private JButton btnCancel;
	private ABSResourceBundle res;
	private ArrayList tsList;
	private String tablespace = null;
	private JLabel message;
	private String labelText;

	/**
	 * Creates new tablespace chooser dialog
	 * 
	 * @param parent
	 * @param data
	 */
	public TablespaceChooser(JFrame parent, ArrayList data)
	{
		super(parent, true);
		res = ABSResourceBundle.getBundle("FrameServer_Res");
		// Must be assigned before jbInit, which fills the combo box from it once.
		tsList = data;
		jbInit();
		setTitle(res.getString("msgTSChooserTitle"));
		pack();
		// Centers the packed dialog on the screen; for example a 1920-pixel-wide screen and a
		// 400-pixel dialog give x = 760.
		Dimension d = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		int max_width = d.width;
		int max_height = d.height;
		setLocation((max_width - this.getWidth()) / 2, (max_height - this.getHeight()) / 2);
	}

	private void jbInit()
	{
		initialize();
		// Null stays the result when the dialog is closed by Cancel or the window's close button.
		tablespace = null; // default: cancel
		JPanel panelCustomerMessage = new JPanel();
		panelCustomerMessage.add(message);
		JPanel panelGeneral = new JPanel();
		panelGeneral.add(lblChooseTablespace);
		panelGeneral.add(cbChooser);
		JPanel panelOK = new JPanel();
		panelOK.add(btnOK);
		panelOK.add(btnCancel);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panelCustomerMessage, BorderLayout.NORTH);
		getContentPane().add(panelGeneral, BorderLayout.CENTER);
		getContentPane().add(panelOK, BorderLayout.SOUTH);

	}

	private void actionClose()
	{
		setVisible(false);
	}

	private void initialize()
	{
		cbChooser = new JComboBox();
		initializeComboBox();
		lblChooseTablespace = new JLabel();
		// labelText is still null here, so the label starts empty until setLabelMessage is called.
		lblChooseTablespace.setText(labelText);
		message = new JLabel();
		btnOK = new JButton();
		btnOK.setPreferredSize(new Dimension(100, 30));
		btnOK.setMaximumSize(new Dimension(100, 30));
		btnOK.setText(res.getString("btnOK"));

		btnOK.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Ok.gif"));

		btnOK.addActionListener(e ->
		{
			// Null if the list was empty, since the combo box then has no selection.
			tablespace = (String) cbChooser.getSelectedItem();
			actionClose();

		});
		btnCancel = new JButton();
		btnCancel.setPreferredSize(new Dimension(100, 30));
		btnCancel.setMaximumSize(new Dimension(100, 30));
		btnCancel.setText(res.getString("btnCancel"));
		btnCancel.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Cancel.gif"));

		btnCancel.addActionListener(e -> actionClose());
	}

	/**
	 * The no-argument JComboBox uses a DefaultComboBoxModel, so the cast holds; a non-String
	 * element throws, and the swallowed exception stops filling there, keeping the names added
	 * before it.
	 */
	private void initializeComboBox()
	{
		try
		{
			ArrayList ar = tsList;
			if (ar == null || ar.isEmpty()) return;

			Iterator it = ar.iterator();

			while (it.hasNext())
			{
				String str = (String) it.next();
				((DefaultComboBoxModel) cbChooser.getModel()).addElement(str);
			}
		}
		catch (Exception e)
		{}
	}

	public String getTablespace()
	{
		return tablespace;
	}

	/**
	 * @param customMessage
	 *            message shown above the chooser
	 */
	public void setMessage(String customMessage)
	{
		// pack resizes the dialog to fit the new text.
		message.setText(customMessage);
		pack();
	}
	/**
	 * @param customMessage
	 *            text of the chooser label
	 */
	public void setLabelMessage(String customMessage)
	{
		labelText = customMessage;
		lblChooseTablespace.setText(labelText);
		pack();
	}

}
