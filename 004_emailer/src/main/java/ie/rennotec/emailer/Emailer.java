/*
 * Runs one Swing window that composes an HTML email from saved template fields and sends it
 * through JavaMail, with an optional file attached. Each getInstance overload creates the single
 * shared frame on first use and reloads the host application's saved preferences into the
 * Preferences tab. The longer overloads then build the body, fill the recipients, and may send at
 * once. Nearly every widget and value is static, so all calls act on the same state, and the mail
 * Properties and Session are rebuilt from the Preferences fields on every send. Settings are
 * stored as one semicolon-separated record, and the field order in getTextToSave and
 * loadPreferencesAtLaunch must match. A PDF attachment is previewed as per-page JPG images read
 * from an images folder beside it.
 */
package ie.rennotec.emailer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Implements SharedVARS, which supplies the names NEWLINE, FILE_SEPARATOR, IMAGES_FOLDER and
 * version that are used here without qualification.
 */
public class Emailer extends JFrame implements SharedVARS {

	private static final long serialVersionUID = 1L;

	private JPanel contentPane;
	/**
	 * The widgets are static so that the static helpers (sendEmail, createBody,
	 * loadPreferencesAtLaunch, updatePageView) can reach them without an instance. They stay null
	 * until buildEmailer assigns them.
	 */
	private static JTextField toTxt;
	private static JTextField ccText;
	private static JTextField subjectTxt;
	private static JTextField mailProtocolTxt;
	private static JTextField mailServerTxt;
	private static JTextField mailPortTxt;
	private static JTextField mailUsernameTxt;
	private static JTextField mailPasswordTxt;
	private static JLabel attachNameLbl;
	private static JCheckBox chckbxAttachment;
	/**
	 * This String represents the Name of the individual/organisation to
	 * received this email.
	 */
	private static String customerName;
	/**
	 * Status listing of the emails sent during this session, shown
	 * on the Session History tab.
	 */
	static StringBuilder sessionHistoryBuilder = new StringBuilder();
	/**
	 * Unique Singleton Instance
	 */
	static Emailer unique;
	/**
	 * Path of the document attached to the email.
	 */
	static String pathToAttachment;
	/**
	 * Path prefix of the preview images created by the Thumbnailer.
	 */
	static String pathToImage;
	/**
	 * If we are dealing with sending multiple messages at the one 
	 * time, true indicates this.
	 */
	static boolean bulkEmails;
	private static JLabel previewLbl;
	static JTabbedPane tabbedPane;
	private static JTextPane bodyTextArea;
	private JPanel panel;
	private static JTextArea closingTxt;
	private static JTextField greetingTxt;
	private static JSpinner fontSizeSpin;
	private static JTextField contentTxt;
	private static JTextField nameTxt;
	private static JTextField organisationTxt;
	private static JTextField positionTxt;
	private static JTextField telTxt;
	private static JTextField addressTxt;
	private static JCheckBox chckbxOutgoingAuthenticationRequired;
	/**
	 * The key that FileWorker uses to find this host's saved record. Every getInstance call
	 * overwrites it, so a later Save writes under the most recent appName.
	 */
	private static String EMAILER_APP_NAME;
	private static JButton btnForward;
	private static JButton btnBack;
	private static JLabel lblPageInfo;
	/**
	 * The 1-based number of the page image on the Preview tab. convertToImage resets it to 1, and
	 * updatePageView only moves it within 1..totalPagesInDoc.
	 */
	static int pageInView = 1;

	/**
	 * The Emailer is used to send an email with/without attachments. It provides
	 * the user with a lot of configuration options.
	 */
	private Emailer() {
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(Emailer.class.getResource("/ie/rennotec/emailer/images/emailer_logo.png")));

		// buildEmailer must run before any static helper touches a widget field, because those
		// fields are null until it assigns them.
		buildEmailer();
	}

	/**
	 * 
	 * @param appName
	 *            The Name of the host application.
	 * @param callingWin
	 *            THe Frame responsible for opening this
	 *            instance of the Emailer.
	 * @return Unique instance of this Emailer.
	 */
	public static Emailer getInstance(String appName, JFrame callingWin) {
		
		// Only the first call builds and positions the frame. Later calls reuse it and ignore
		// callingWin.
		if (unique == null) {
			unique = new Emailer();
			unique.setLocationRelativeTo(callingWin);
		}

		// When a saved record exists, preferences are reloaded on every call, which replaces any
		// unsaved edits on the Preferences tab.
		EMAILER_APP_NAME = appName;
		loadPreferencesAtLaunch(EMAILER_APP_NAME);

		return unique;
	}

	/**
	 * Prepares the document for the first address in emails and
	 * sends it straight away when bulk is true.
	 * 
	 * @param appName
	 *            The Name of the host application.
	 * @param callingWin
	 *            The Frame responsible for opening this
	 *            instance of the Emailer.
	 * @param subject
	 *            and onscreen name for this document.
	 * @param emails
	 *            The recipients of this document.
	 * @param copies
	 *            The CC recipients for this document.
	 * @param customerFirstName
	 *            First Name of the main recipient.
	 * @param pathToAttached
	 *            Document to send.
	 * @param bulk
	 *            True if this is a bulk transaction.
	 * @return Unique instance of the Emailer.
	 */
	public static Emailer getInstance(String appName, JFrame callingWin, String subject, String[] emails,
			String[] copies, String customerFirstName, String pathToAttached, boolean bulk) {
		
		if (unique == null) {
			unique = new Emailer();
			unique.setLocationRelativeTo(callingWin);
		}
		
		// Reading emails[0] here throws ArrayIndexOutOfBoundsException on an empty array, before
		// any field has been changed.
		System.out.println(new StringBuilder("Emails").append(emails[0]).toString());

		EMAILER_APP_NAME = appName;
		customerName = customerFirstName;
		subjectTxt.setText(subject);
		// subjectTxt is set before createBody because createBody puts the subject in place of
		// {doc}. Preferences load first so the body uses the saved template.
		loadPreferencesAtLaunch(EMAILER_APP_NAME);
		createBody();

		// pathToAttached must not be null. A blank path clears the checkbox, so sendEmail adds no
		// attachment part, and pathToAttachment keeps its earlier value.
		if (pathToAttached.trim().length() != 0) {
			chckbxAttachment.setSelected(true);
			pathToAttachment = pathToAttached;
			displayAttachment();
		} else {
			chckbxAttachment.setSelected(false);
		}

		// Only the first element of emails and of copies is used, and copies must hold at least
		// one element.
		toTxt.setText(emails[0]);
		ccText.setText(copies[0]);

		bulkEmails = bulk;
		// Index 3 is the Preview tab, the fourth tab that buildEmailer adds.
		tabbedPane.setSelectedIndex(3);
		unique.setVisible(true);

		// In bulk mode the message is sent straight after the window is shown. Then the Session
		// History tab (index 1) is brought forward so the SENT line can be seen.
		if (bulk) {
			sendEmail();
			tabbedPane.setSelectedIndex(1);
		}

		return unique;
	}
	
	/**
	 * Sends a document using the saved preferences.
	 * 
	 * @param appName
	 *            The Name of the host application.
	 * @param callingWin
	 *            The Frame responsible for opening this
	 *            instance of the Emailer.
	 * @param subjectAndDocName
	 *            Name of the document (to the user).
	 * @param toEmail
	 *            One recipient.
	 * @param ccText
	 *            CC recipient. Can be blank.
	 * @param firstCustomerName
	 *            The FRIST name of the main recipient.
	 * @param pathToAttached
	 *            The document to send.
	 * @param silent
	 *            True keeps the Emailer window hidden.
	 * @return Unique Emailer instance.
	 */
	public static Emailer getInstance(String appName, JFrame callingWin, String subjectAndDocName, String toEmail,
			String ccText, String firstCustomerName, String pathToAttached, boolean silent) {

		if (unique == null) {
			unique = new Emailer();
			unique.setLocationRelativeTo(callingWin);
		}
		
		EMAILER_APP_NAME = appName;
		customerName = firstCustomerName;
		subjectTxt.setText(subjectAndDocName);
		loadPreferencesAtLaunch(EMAILER_APP_NAME);
		createBody();

		// Unlike the array overload, this one renders no preview. It only records the path for
		// sendEmail.
		if (pathToAttached.trim().length() != 0) {
			chckbxAttachment.setSelected(true);
			pathToAttachment = pathToAttached;
		} else {
			chckbxAttachment.setSelected(false);
		}

		toTxt.setText(toEmail);
		// The ccText parameter shadows the static field of the same name, which is why the
		// class-qualified name is needed.
		Emailer.ccText.setText(ccText);

		bulkEmails = false;
		tabbedPane.setSelectedIndex(3);
		
		if (!silent) {
			unique.setVisible(true);
		}
		
		// The message is sent on every call, even when the window stays hidden. Failures still
		// appear as dialogs parented to the frame.
		sendEmail();

		return unique;
	}

	/**
	 * Build the HTML body text from the Preferences fields.
	 */
	private static void createBody() {
		
		// The assembled result looks like this for greeting Dear, customer Sam and size 3:
		// <html><font size ="3"><b>Dear
		// Sam,</b><p>content<p>closing<p><b>name</b><br>position<p>org<br>tel<br>address<br></font></html>.
		String html = "<html>";
		String htmle = "</html>";
		String b = "<b>";
		String be = "</b>";
		String l = "<br>";
		String s = " ";
		String c = ",";
		String p = "<p>";
		// The spinner model limits this to 1..7, the range of the HTML font size attribute.
		int fontSize = (Integer) fontSizeSpin.getValue();

		StringBuilder bodyBuilder = new StringBuilder();
		bodyBuilder.append(html);
		bodyBuilder.append(new StringBuilder("<font size =\"").append(fontSize).append("\">").toString());
		// customerName is appended as it is. If no overload has set it, StringBuilder writes the
		// text null.
		bodyBuilder.append(new StringBuilder(b).append(greetingTxt.getText()).append(s).append(customerName).append(c)
				.append(be).toString());
		bodyBuilder.append(p);
		// Field texts go into the HTML without escaping, so any markup typed in a field is
		// rendered.
		bodyBuilder.append(contentTxt.getText());
		bodyBuilder.append(p);
		bodyBuilder.append(closingTxt.getText());
		bodyBuilder.append(p);
		bodyBuilder.append(new StringBuilder(b).append(nameTxt.getText()).append(be).append(l).toString());
		bodyBuilder.append(positionTxt.getText());
		bodyBuilder.append(p);
		bodyBuilder.append(new StringBuilder(organisationTxt.getText()).append(l).toString());
		bodyBuilder.append(new StringBuilder(telTxt.getText()).append(l).toString());
		bodyBuilder.append(new StringBuilder(addressTxt.getText()).append(l).toString());
		bodyBuilder.append("</font>");
		bodyBuilder.append(htmle);

		// The replacement runs over the whole assembled body, so {doc} is filled in wherever it
		// appears. For example, with subject Invoice 42, Please find {doc} attached. becomes
		// Please find Invoice 42 attached.
		String body = bodyBuilder.toString().replace("{doc}", subjectTxt.getText());

		// sendEmail reads the body back from this pane, so any edits the user makes here before
		// sending are what goes out.
		bodyTextArea.setText(body);
	}

	/**
	 * Create the GUI.
	 */
	public void buildEmailer() {
		
		// Closing only hides the frame, so the singleton and its fields survive until the next
		// getInstance.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setBounds(100, 100, 688, 768);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);

		tabbedPane = new JTabbedPane(SwingConstants.TOP);
		contentPane.add(tabbedPane, BorderLayout.CENTER);

		panel = new JPanel();
		tabbedPane.addTab("Email", null, panel, null);
		panel.setLayout(
				new MigLayout("", "[25px:n][][][][grow][][25px:n]", "[25px:n][][][][15px:n:15px][grow][][]"));

		JLabel lblTo = new JLabel("To:");
		lblTo.setForeground(new Color(100, 149, 237));
		panel.add(lblTo, "cell 1 1,alignx trailing");

		toTxt = new JTextField();
		panel.add(toTxt, "cell 2 1 4 1,growx");
		toTxt.setColumns(10);

		JLabel lblCc = new JLabel("CC:");
		lblCc.setForeground(new Color(100, 149, 237));
		panel.add(lblCc, "cell 1 2,alignx trailing");

		ccText = new JTextField();
		panel.add(ccText, "cell 2 2 4 1,growx");
		ccText.setColumns(10);

		JLabel lblSubject = new JLabel("Subject:");
		lblSubject.setForeground(new Color(100, 149, 237));
		panel.add(lblSubject, "cell 1 3,alignx trailing");

		subjectTxt = new JTextField();
		panel.add(subjectTxt, "cell 2 3 4 1,growx");
		subjectTxt.setColumns(10);

		JScrollPane scrollPane = new JScrollPane();
		panel.add(scrollPane, "cell 1 5 5 1,grow");

		bodyTextArea = new JTextPane();
		bodyTextArea.setMargin(new Insets(10, 10, 10, 10));
		bodyTextArea.setForeground(Color.GRAY);
		bodyTextArea.setFont(new Font("Lucida Grande", Font.PLAIN, 17));
		bodyTextArea.setBounds(new Rectangle(5, 5, 5, 5));
		bodyTextArea.setContentType("text/html");
		scrollPane.setViewportView(bodyTextArea);

		chckbxAttachment = new JCheckBox("Attachment");
		// The checkbox and View button stay hidden. The attachment choice is set only by the
		// getInstance overloads.
		chckbxAttachment.setVisible(false);
		chckbxAttachment.setForeground(new Color(100, 149, 237));
		chckbxAttachment.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel.add(chckbxAttachment, "cell 1 6 2 1");

		JButton btnView = new JButton("View");
		btnView.setVisible(false);
		btnView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				displayAttachment();
			}
		});
		btnView.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		panel.add(btnView, "cell 3 6");

		attachNameLbl = new JLabel("");
		attachNameLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel.add(attachNameLbl, "cell 1 7 4 1");

		JButton btnSend = new JButton("Send");
		btnSend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				sendEmail();

			}

		});

		panel.add(btnSend, "cell 5 7,alignx right");

		JPanel sessionHistoryPanel = new JPanel();
		tabbedPane.addTab("Session History", null, sessionHistoryPanel, null);
		sessionHistoryPanel.setLayout(new MigLayout("", "[grow]", "[grow]"));

		JScrollPane sessionHistoryScrollPane = new JScrollPane();
		sessionHistoryPanel.add(sessionHistoryScrollPane, "cell 0 0,grow");

		sessionHistoryTxt = new JTextArea("");
		sessionHistoryTxt.setWrapStyleWord(true);
		sessionHistoryTxt.setMargin(new Insets(5, 5, 5, 5));
		sessionHistoryTxt.setForeground(Color.GRAY);
		sessionHistoryTxt.setFont(new Font("Lucida Grande", Font.PLAIN, 11));

		sessionHistoryScrollPane.setViewportView(sessionHistoryTxt);

		JPanel preferencesPanel = new JPanel();
		tabbedPane.addTab("Preferences", null, preferencesPanel, null);
		preferencesPanel.setLayout(new MigLayout("",
				"[][15px:n][][100px:n,grow][][100px:n:100px,grow][40px:n]",
				"[15px:n][][][][][][][][][][][10px:n][10px:n][10px:n][][][][][][][40px:n,grow][][][][][][][][][][][][][grow][]"));

		JLabel lblEmailSettings = new JLabel("Email Settings");
		lblEmailSettings.setForeground(new Color(100, 149, 237));
		preferencesPanel.add(lblEmailSettings, "cell 3 1");

		JLabel lblMailServer = new JLabel("Mail Server:");
		preferencesPanel.add(lblMailServer, "cell 2 2,alignx trailing");

		mailServerTxt = new JTextField();
		// These defaults show until loadPreferencesAtLaunch finds a saved record.
		mailServerTxt.setText("mail.domain.com");
		preferencesPanel.add(mailServerTxt, "flowx,cell 3 2,growx");
		mailServerTxt.setColumns(10);

		JLabel lblProtocol = new JLabel("Protocol:");
		preferencesPanel.add(lblProtocol, "cell 4 2,alignx trailing");

		mailProtocolTxt = new JTextField();
		mailProtocolTxt.setText("SMTP");
		preferencesPanel.add(mailProtocolTxt, "cell 5 2,growx");
		mailProtocolTxt.setColumns(10);

		chckbxOutgoingAuthenticationRequired = new JCheckBox("Outoging Authentication Required");
		chckbxOutgoingAuthenticationRequired.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				doAuthWork();
			}

		});
		preferencesPanel.add(chckbxOutgoingAuthenticationRequired, "cell 3 5");

		chckbxSsl = new JCheckBox("SSL");
		chckbxSsl.setToolTipText("Tick to Encrypt using Secure Socets Layer");
		preferencesPanel.add(chckbxSsl, "cell 5 5");

		JLabel lblUsername = new JLabel("Username:");
		preferencesPanel.add(lblUsername, "cell 2 6,alignx right");

		mailUsernameTxt = new JTextField();
		// The credential fields start disabled, and doAuthWork enables them when authentication is
		// ticked.
		mailUsernameTxt.setEnabled(false);
		preferencesPanel.add(mailUsernameTxt, "cell 3 6,growx");
		mailUsernameTxt.setColumns(10);

		JLabel lblPassword = new JLabel("Password:");
		preferencesPanel.add(lblPassword, "cell 4 6,alignx trailing");

		mailPasswordTxt = new JTextField();
		mailPasswordTxt.setEnabled(false);
		preferencesPanel.add(mailPasswordTxt, "cell 5 6,growx");
		mailPasswordTxt.setColumns(10);

		JLabel lblEmailFrom = new JLabel("Email From Name:");
		preferencesPanel.add(lblEmailFrom, "cell 2 7,alignx trailing");

		emailFromNameTxt = new JTextField();
		preferencesPanel.add(emailFromNameTxt, "cell 3 7 3 1,growx");
		emailFromNameTxt.setColumns(10);

		JLabel lblFromEmail = new JLabel("From Email:");
		preferencesPanel.add(lblFromEmail, "cell 2 8,alignx trailing");

		emailFromEmailTxt = new JTextField();
		preferencesPanel.add(emailFromEmailTxt, "cell 3 8 3 1,growx");
		emailFromEmailTxt.setColumns(10);

		chckbxUseBcc = new JCheckBox("Use BCC");
		chckbxUseBcc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				enableBcc();
			}
		});
		preferencesPanel.add(chckbxUseBcc, "cell 2 9,alignx right");

		bccTxt = new JTextField();
		bccTxt.setEnabled(false);
		preferencesPanel.add(bccTxt, "cell 3 9,growx");
		bccTxt.setColumns(10);

		JSeparator separator = new JSeparator();
		preferencesPanel.add(separator, "cell 3 12 3 1,growx");

		JLabel lblEmailContent = new JLabel("Email Content");
		lblEmailContent.setForeground(new Color(100, 149, 237));
		preferencesPanel.add(lblEmailContent, "cell 3 14");

		JLabel lblGreeting = new JLabel("Greeting:");
		preferencesPanel.add(lblGreeting, "cell 2 15,alignx trailing");

		greetingTxt = new JTextField();
		greetingTxt.setText("Dear");
		preferencesPanel.add(greetingTxt, "cell 3 15,growx");
		greetingTxt.setColumns(10);

		JLabel lblFontSize = new JLabel("Font Size:");
		preferencesPanel.add(lblFontSize, "cell 4 15,alignx right");

		// The spinner starts at 3, with a minimum of 1, a maximum of 7 and a step of 1.
		fontSizeSpin = new JSpinner(new SpinnerNumberModel(3, 1, 7, 1));
		preferencesPanel.add(fontSizeSpin, "cell 5 15");

		JLabel lblContent = new JLabel("Information:");
		preferencesPanel.add(lblContent, "cell 2 17,alignx trailing");

		contentTxt = new JTextField();
		contentTxt.setText("Please find {doc} attached. ");
		preferencesPanel.add(contentTxt, "cell 3 17 3 1,growx");
		contentTxt.setColumns(10);

		JLabel lbldocWillBe = new JLabel("{doc} will be replaced with the document information.");
		lbldocWillBe.setForeground(Color.GRAY);
		preferencesPanel.add(lbldocWillBe, "cell 3 18");

		JLabel label = new JLabel("");
		preferencesPanel.add(label, "cell 2 19");

		JLabel lblClosingText = new JLabel("Closing Text:");
		preferencesPanel.add(lblClosingText, "cell 2 20,alignx right,aligny top");

		JScrollPane closingScrollPane = new JScrollPane();
		preferencesPanel.add(closingScrollPane, "cell 3 20 3 1,grow");

		closingTxt = new JTextArea();
		closingTxt.setLineWrap(true);
		closingTxt.setWrapStyleWord(true);
		closingTxt.setMargin(new Insets(6, 6, 6, 6));
		closingTxt.setText("If you have any queries, please contact us as soon as possible.");
		closingScrollPane.setViewportView(closingTxt);

		JLabel lblName = new JLabel("Name:");
		preferencesPanel.add(lblName, "cell 2 22,alignx trailing");

		nameTxt = new JTextField();
		nameTxt.setText("John Smith");
		preferencesPanel.add(nameTxt, "cell 3 22 3 1,growx");
		nameTxt.setColumns(10);

		JLabel lblPosition = new JLabel("Position:");
		preferencesPanel.add(lblPosition, "cell 2 23,alignx trailing");

		positionTxt = new JTextField();
		positionTxt.setText("Managing Director");
		preferencesPanel.add(positionTxt, "cell 3 23 3 1,growx");
		positionTxt.setColumns(10);

		JLabel lblOrganisation = new JLabel("Organisation:");
		preferencesPanel.add(lblOrganisation, "cell 2 25,alignx trailing");

		organisationTxt = new JTextField();
		organisationTxt.setText("Smith and Company");
		preferencesPanel.add(organisationTxt, "cell 3 25 3 1,growx");
		organisationTxt.setColumns(10);

		JLabel lblTel = new JLabel("Tel:");
		preferencesPanel.add(lblTel, "cell 2 28,alignx trailing");

		telTxt = new JTextField();
		telTxt.setText("012 3456789");
		preferencesPanel.add(telTxt, "cell 3 28 3 1,growx");
		telTxt.setColumns(10);

		JLabel lblAddress = new JLabel("Address:");
		preferencesPanel.add(lblAddress, "cell 2 29,alignx trailing");

		addressTxt = new JTextField();
		addressTxt.setText("Smithville, Smithland, 012 ABC");
		preferencesPanel.add(addressTxt, "cell 3 29 3 1,growx");
		addressTxt.setColumns(10);

		JLabel lblPort = new JLabel("Port");
		// The Port label and field share cell 3 2 with the server field, which is declared flowx,
		// so they sit after it on the same row.
		preferencesPanel.add(lblPort, "cell 3 2,alignx trailing");

		mailPortTxt = new JTextField();
		mailPortTxt.setToolTipText("<html>\nSMTP Ports:<br>\nNon-Encrypted\tAUTH 25 ,\t587 and <br>\n" + 
				"secure (SSL) 465<br>\n" + 
				"</html>");
		// Caps the port field's width at 50 pixels and leaves its height unbounded.
		mailPortTxt.setMaximumSize(new Dimension(50, Integer.MAX_VALUE));
		mailPortTxt.setText("25");
		preferencesPanel.add(mailPortTxt, "cell 3 2,growx");
		mailPortTxt.setColumns(10);

		JButton btnSave = new JButton("SAVE");
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				saveEmailSettings();
			}
		});

		versionLbl = new JLabel("New label");
		versionLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		preferencesPanel.add(versionLbl, "cell 2 34 2 1");
		preferencesPanel.add(btnSave, "cell 4 34 2 1,alignx right");

		JPanel previewPanel = new JPanel();
		previewPanel.setToolTipText("View document in your default PDF application.");
		tabbedPane.addTab("Preview", null, previewPanel, null);
		previewPanel.setLayout(new MigLayout("",
				"[][grow][]",
				"[grow][grow][]"));

		JScrollPane previewScrollPane = new JScrollPane();
		previewPanel.add(previewScrollPane, "cell 0 0 3 2,grow");

		previewLbl = new JLabel("");
		previewLbl.setHorizontalAlignment(SwingConstants.CENTER);
		previewScrollPane.setViewportView(previewLbl);
		// The preview starts with a placeholder image, and displayAttachment restores it before
		// each new render.
		previewLbl.setIcon(new ImageIcon(Emailer.class.getResource("/ie/rennotec/emailer/images/img.png")));

		btnBack = new JButton("Back");
		btnBack.setEnabled(false);
		btnBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				updatePageView("BACK");
			}
		});
		
		btnPr = new JButton("PR");
		btnPr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				print();
			}
		});
		btnPr.setMinimumSize(new Dimension(50, 35));
		btnPr.setMaximumSize(new Dimension(50, 35));
		previewPanel.add(btnPr, "flowx,cell 0 2");
		previewPanel.add(btnBack, "cell 0 2");

		lblPageInfo = new JLabel("There are no pages to preview.");
		lblPageInfo.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
		lblPageInfo.setForeground(new Color(112, 128, 144));
		previewPanel.add(lblPageInfo, "cell 1 2,alignx center");

		btnForward = new JButton("Forward");
		btnForward.setEnabled(false);
		btnForward.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				updatePageView("FWD");
			}
		});
		previewPanel.add(btnForward, "flowx,cell 2 2");
		
		btnViewExternally = new JButton("VE");
		btnViewExternally.setMinimumSize(new Dimension(50, 35));
		btnViewExternally.setMaximumSize(new Dimension(50, 35));
		btnViewExternally.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				viewExternally();
			}
		});
		previewPanel.add(btnViewExternally, "cell 2 2");

		// version is the SharedVARS value. The label text is replaced here, once every widget
		// exists.
		versionLbl.setText("(c)2015 Kestrel Emailer V. " + version);

	}

	/**
	 * Prints the attached document.
	 */
	protected void print() {

		// Any exception from printing is caught, including the NullPointerException from new File
		// when no attachment path has been set. It is reported in a warning dialog that names the
		// subject.
		try {
			File file = new File(pathToAttachment);
			new PyxisPrinting(file, unique);
		} catch (Exception e) {
			showWarningMessage(new StringBuilder("Error printing ").append(subjectTxt.getText()).append(": ")
					.append(e.getMessage()).toString(), "General Printing Error");
			e.printStackTrace();
		}

	}

	/**
	 * Shows the document in the default
	 * PDF viewer.
	 */
	protected void viewExternally() {
		openInDefaultPDFviewer(pathToAttachment);

	}

	/**
	 * Opens a pdf attachment in  
	 * the default pdf viewer.
	 * @param source - The file's full path + fileName
	 */
	private void openInDefaultPDFviewer(String source) {
		try {

			// A null source makes new File throw. That exception is caught and printed, so nothing
			// opens before an attachment exists.
			File pdfFile = new File(source);

			// A missing file, or a platform without Desktop support, leads to nothing happening
			// and no message.
			if (pdfFile.exists()) {

				if (Desktop.isDesktopSupported()) {
					// Desktop.open hands the file to whatever application the system has
					// registered for its type.
					Desktop.getDesktop().open(pdfFile);
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the mail properties from the
	 * settings on the Preferences tab.
	 */
	protected static void setProperties() {

		// A new Properties object is made on each call, so values cleared in the UI, such as
		// credentials, do not carry over into the next send.
		props = new Properties();
		props.setProperty("mail.transport.protocol", mailProtocolTxt.getText());
		props.setProperty("mail.host", mailServerTxt.getText());
		String portString = mailPortTxt.getText();

		// Port text shorter than two characters after trimming, including empty text, falls back
		// to 25. For example, 5 becomes 25, while 587 is kept as typed.
		if (portString.trim().length() < 2) {
			portString = "25";
		}

		/* Non-Encrypted	AUTH 25 ,	587 and 
		 * secure (SSL) 465
		 * 
		*/
		props.put("mail.smtp.port", portString);

		// The SSL flag is written in both branches, so the property always matches the checkbox.
		if (chckbxSsl.isSelected()) {
			props.put("mail.smtp.ssl.enable", "true");
		} else {
			props.put("mail.smtp.ssl.enable", "false");
		}

		if (chckbxOutgoingAuthenticationRequired.isSelected()) {
			// sendEmail reads mail.user and mail.pass back for Transport.connect. They are set
			// only when authentication is ticked, and that is the only case in which sendEmail
			// reads them.
			props.setProperty("mail.user", mailUsernameTxt.getText());
			props.setProperty("mail.pass", mailPasswordTxt.getText());
		}

		// getMailSession later builds the Session from this stored Properties object.
		setProps(props);

	}

	/**
	 * getMailSession replaces this on every send, so no Session is reused between sends.
	 */
	private static Session mailSession = null;
	private static Properties props = null;

	/**
	 * Builds a multipart message from the Email and Preferences tabs and sends it. On success it
	 * appends a SENT line to the history. A MessagingException or UnsupportedEncodingException
	 * shows an error dialog and leaves the history unchanged. Other runtime exceptions are not
	 * caught here.
	 */
	protected static void sendEmail() {

		// The Properties and the Session are built on every send, from the Preferences tab as it is now.
		setProperties();

		// The Properties must be set first, because getMailSession builds the new Session from
		// them.
		mailSession = getMailSession();

		Date sentDate = new Date();

		MimeMessage msg = new MimeMessage(mailSession);

		Multipart multiPart = new MimeMultipart();

		try {

			// Do all the main body work
			MimeBodyPart mainBody = new MimeBodyPart();

			// The pane's HTML is sent as UTF-8 and is always the first part, ahead of any
			// attachment.
			mainBody.setContent(bodyTextArea.getText(), "text/html; charset=UTF-8");
			multiPart.addBodyPart(mainBody);

			// If we have an attachment, load its data
			// and simple get on with it
			if (chckbxAttachment.isSelected()) {

				MimeBodyPart attachment = new MimeBodyPart();
				// A FileDataSource does not read the file here. The file is read when the message
				// content is written out during the send.
				DataSource source = new FileDataSource(pathToAttachment);
				attachment.setDataHandler(new DataHandler(source));
				// getFileName strips the directory, so the recipient sees only the file's own
				// name.
				attachment.setFileName(getFileName());
				multiPart.addBodyPart(attachment);

			}

			// Set the subject and from of this email
			// respectively.
			msg.setSubject(subjectTxt.getText());
			// The two-argument InternetAddress encodes the display name, which is where
			// UnsupportedEncodingException can come from.
			msg.setFrom(new InternetAddress(emailFromEmailTxt.getText(), emailFromNameTxt.getText()));
			// Reply-To uses the From address trimmed and lower-cased. A malformed address throws
			// AddressException, which is a MessagingException, and sending stops.
			msg.setReplyTo(new InternetAddress[] { new InternetAddress(emailFromEmailTxt.getText().trim().toLowerCase()) });
			
			// Do the same as above for the To recipients.
			InternetAddress[] toList = InternetAddress.parse(toTxt.getText());
			msg.setRecipients(Message.RecipientType.TO, toList);
			
			// Do the same as above for the BCC recipients.
			if (chckbxUseBcc.isSelected()) {
				// BCC is used only when the Preferences checkbox is ticked. The BCC field's text
				// is parsed the same way as To.
				InternetAddress[] bccList = InternetAddress.parse(bccTxt.getText());
				msg.setRecipients(Message.RecipientType.BCC, bccList);
			}
			
			// Do the same as above for the CC recipients.
			if (ccText.getText().trim().length() != 0) {
				InternetAddress[] ccList = InternetAddress.parse(ccText.getText());
				msg.setRecipients(Message.RecipientType.CC, ccList);
			}
			 

			// The content is set after the headers. The multipart holds the body part and, when
			// present, the attachment.
			msg.setContent(multiPart);
			msg.setSentDate(sentDate);

			System.out.println(new StringBuilder("mail host ").append(props.getProperty("mail.host")).toString());

			// With authentication ticked, a Transport is opened and connected by hand with the
			// stored credentials. Otherwise Transport.send uses the session's properties alone and
			// passes no credentials.
			if (chckbxOutgoingAuthenticationRequired.isSelected()) {
				// The protocol name and credentials come from the Properties built above from the
				// Preferences tab.
				Transport t = mailSession.getTransport(props.getProperty("mail.transport.protocol").toLowerCase());
				//connect using authentication.
				t.connect(props.getProperty("mail.user").trim(),
						props.getProperty("mail.pass").trim());
				try {
					// getAllRecipients gathers the TO, CC and BCC addresses, so BCC addresses
					// receive the message without appearing in its headers. With none it gives null,
					// which sendMessage does not take: an empty list is refused as "No recipient addresses".
					Address[] recipients = msg.getAllRecipients();
					t.sendMessage(msg, recipients != null ? recipients : new Address[0]);
				} finally {
					// The finally block closes the connection even when sendMessage throws.
					t.close();
				}

			} else {
				Transport.send(msg);
			}

			sessionHistoryBuilder.append(new StringBuilder("SENT -> ")
					.append(subjectTxt.getText()).append(" -> ")
					.append(toTxt.getText()).append(NEWLINE).toString());
			sessionHistoryTxt.setText(sessionHistoryBuilder.toString());

		} catch (MessagingException e) {
			e.printStackTrace();
			showErrorMessage(new StringBuilder("Error creating message: " )
					.append(e.getMessage()).toString(), "Message Error");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			showErrorMessage(new StringBuilder("Error encoding message: " )
					.append(e.getMessage()).toString(), "Encoding Error");

		}
	}

	/**
	 * Gets the filename of the document
	 * to be sent without the extended 
	 * path.
	 * 
	 * @return String
	 */
	private static String getFileName() {
		// For example, docs/Invoice.pdf gives Invoice.pdf. pathToAttachment must not be null.
		return new File(pathToAttachment).getName();
	}
		
	/**
	 * Flexi messaging ideal for passing back the Session
	 * log or warnings/errors with/without a title.
	 * @param message
	 * @param title
	 */
	public static void showMessage(String message, String title){
		// The frame is the parent, so the dialog centres on it. Before the frame exists, unique is
		// null and the dialog centres on the screen.
		JOptionPane.showMessageDialog(unique, message,
				title, JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Same as above, but with an empty title. It also parents the dialog to unique rather than to
	 * this.
	 */
	public void showMessage(String message){
		JOptionPane.showMessageDialog(unique, message,
				"", JOptionPane.INFORMATION_MESSAGE);
	}

	public void showWarningMessage(String message, String title) {
				
		JOptionPane.showMessageDialog(unique, message,
				title, JOptionPane.WARNING_MESSAGE);
		
	}

	/**
	 * Static, so the static sendEmail and saveEmailSettings can report failures through it.
	 */
	public static void showErrorMessage(String message, String title) {
				
		JOptionPane.showMessageDialog(unique, message,
				title, JOptionPane.ERROR_MESSAGE);
	}


	/**
	 * Prints a message to the console.
	 * @param text
	 */
	protected void log(String text) {

		System.out.println(new StringBuilder("Emailer: ").append(text).toString());
	}

	/**
	 * Listener on the use of BCC Text.
	 */
	protected static void enableBcc() {
		// Called by the checkbox listener and by loadPreferencesAtLaunch, so the field's enabled
		// state follows the restored checkbox.
		if (chckbxUseBcc.isSelected()) {
			bccTxt.setEnabled(true);
		} else {
			bccTxt.setEnabled(false);
		}
	}

	/**
	 * Moves the document preview between pages.
	 * @param direction - Tells us backward of forward
	 * movement has been clicked.
	 */
	protected static void updatePageView(String direction) {
		
		// convertToImage calls this with an empty direction, which only refreshes the buttons and
		// the label. Any direction other than BACK or FWD moves no page.
		if (totalPagesInDoc == 1) {
			btnBack.setEnabled(false);
			btnForward.setEnabled(false);
		} else {
			// With more than one page, Forward is enabled at the start. Back keeps its current
			// state until a move changes it.
			btnForward.setEnabled(true);
		}

		String ext = ".jpg";
		// MOVING BACKWARD
		if (direction.equals("BACK") && pageInView > 1) {
			pageInView -= 1;
			// Image paths are the pathToImage prefix, then the page number, then .jpg. For
			// example, prefix .../images/Invoice_ and page 2 give .../images/Invoice_2.jpg.
			previewLbl.setIcon(new ImageIcon(new StringBuilder(String.valueOf(pathToImage))
					.append(pageInView).append(ext).toString()));
			
			if (pageInView == 1) {
				btnBack.setEnabled(false);
				btnForward.setEnabled(true);
			}
		}

		// MOVING FORWARD
		if (direction.equals("FWD") && pageInView < totalPagesInDoc) {
			pageInView += 1;
			btnBack.setEnabled(true);
			previewLbl.setIcon(new ImageIcon(pathToImage + pageInView + ext));
			
			// For example, with 3 pages, moving forward from 2 to 3 disables Forward. Moving back
			// to 1 disables Back.
			if (pageInView == totalPagesInDoc) {
				btnForward.setEnabled(false);
			}
		}

		// The label reads, for example, Viewing page 2 of 5.
		lblPageInfo
				.setText(String.format("Viewing page %s of %s.", pageInView, totalPagesInDoc));

	}

	/**
	 * Writes the whole Preferences tab as one record under EMAILER_APP_NAME. A failed write only
	 * prints the error and shows a dialog.
	 */
	protected void saveEmailSettings(){
		
		try {
			FileWorker.savePreferences(EMAILER_APP_NAME, getTextToSave());
		} catch (IOException e) {
			
			e.printStackTrace();
			showErrorMessage("Error saving preferences: " + e.getMessage(), "Save Error");
		}
		
	}
	
	/**
	 * Builds a record to save. Every string
	 * must be tested beforehand to remove
	 * the string list delimiter: ;
	 * @return String to save
	 */
	private String getTextToSave() {
		String protocol = mailProtocolTxt.getText();
		// Every text value has ; replaced by :, so the record splits back into the same fields.
		// For example, a greeting of Hi; all is saved and reloaded as Hi: all.
		protocol = protocol.replace(";", ":");
		String server = mailServerTxt.getText();
		server = server.replace(";", ":");
		String port= mailPortTxt.getText();
		port = port.replace(";", ":");
		String authentication;
		
		boolean auth = chckbxOutgoingAuthenticationRequired.isSelected();
		// Boolean settings are stored as 1 or 0, and loadPreferencesAtLaunch treats only 1 as
		// ticked.
		authentication = "0";
		
		if(auth){
			authentication = "1";
		}
		
		String username = mailUsernameTxt.getText();
		username = username.replace(";", ":");
		String password = mailPasswordTxt.getText();
		password = password.replace(";", ":");
		String emailFromName = emailFromNameTxt.getText();
		emailFromName = emailFromName.replace(";", ":");
		String emailFromEmail = emailFromEmailTxt.getText();
		emailFromEmail = emailFromEmail.replace(";", ":");
		String bccBool, bcc;
		boolean useBcc = chckbxUseBcc.isSelected();
		bccBool = "0";
		
		if(useBcc){
			bccBool = "1";
		}
		
		bcc = bccTxt.getText();
		bcc = bcc.replace(";", ":");
		
		String ssl ;
		boolean useSSL = chckbxSsl.isSelected();
		ssl = "0";
		
		if(useSSL){
			ssl = "1";
		}
		
		String greeting = greetingTxt.getText();
		greeting = greeting.replace(";", ":");
		String info = contentTxt.getText();
		info = info.replace(";", ":");
		String closing = closingTxt.getText();
		closing = closing.replace(";", ":");
		String name= nameTxt.getText();
		name = name.replace(";", ":");
		String position = positionTxt.getText();
		position = position.replace(";", ":");
		String org= organisationTxt.getText();
		org= org.replace(";", ":");
		String tel = telTxt.getText();
		tel= tel.replace(";", ":");
		String address= addressTxt.getText();
		address= address.replace(";", ":");	
		int fontSize = (Integer)fontSizeSpin.getValue();
		
		
		String s = ";";
		
		// The field order is protocol, server, port, auth, username, password, from name, from
		// email, BCC flag, BCC, greeting, info, closing, name, position, organisation, tel,
		// address, font size, SSL. loadPreferencesAtLaunch reads them in this exact order, so a
		// new field must be added at the end on both sides.
		StringBuilder prefsBuilder = new StringBuilder();
		prefsBuilder.append(new StringBuilder(protocol).append(s).toString());
		prefsBuilder.append(new StringBuilder(server).append(s).toString());
		prefsBuilder.append(new StringBuilder(port).append(s).toString());
		prefsBuilder.append(new StringBuilder(authentication).append(s).toString());
		prefsBuilder.append(new StringBuilder(username).append(s).toString());
		prefsBuilder.append(new StringBuilder(password).append(s).toString());
		prefsBuilder.append(new StringBuilder(emailFromName).append(s).toString());
		prefsBuilder.append(new StringBuilder(emailFromEmail).append(s).toString());
		prefsBuilder.append(new StringBuilder(bccBool).append(s).toString());
		prefsBuilder.append(new StringBuilder(bcc).append(s).toString());
		prefsBuilder.append(new StringBuilder(greeting).append(s).toString());
		prefsBuilder.append(new StringBuilder(info).append(s).toString());
		prefsBuilder.append(new StringBuilder(closing).append(s).toString());
		prefsBuilder.append(new StringBuilder(name).append(s).toString());
		prefsBuilder.append(new StringBuilder(position).append(s).toString());
		prefsBuilder.append(new StringBuilder(org).append(s).toString());
		prefsBuilder.append(new StringBuilder(tel).append(s).toString());
		prefsBuilder.append(new StringBuilder(address).append(s).toString());
		prefsBuilder.append(new StringBuilder(String.valueOf(fontSize)).append(s).toString());
		prefsBuilder.append(new StringBuilder(ssl).append(s).toString());
		// The record ends with five separators in a row. String.split drops trailing empty
		// strings, so they add no tokens when the record is reloaded.
		prefsBuilder.append(new StringBuilder(s).append(s).append(s).append(s).toString());
		
		return prefsBuilder.toString();
	}

	/**
	 * Loads the back-end saved preferences to the
	 * user GUI.
	 * @param appName
	 */
	private static void loadPreferencesAtLaunch(String appName){
		String s = ";";
		String loadedText = "";
		
		try {
			// If the read throws IOException, the error is printed and loadedText stays at its
			// empty starting value.
			loadedText = FileWorker.getPreferences(appName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// No preferences have been saved yet.
		if(loadedText.contains("No preferences exist.")){
			return;
		}
		
		// Tokens are read by position in the order getTextToSave writes them. Empty middle fields,
		// such as a blank username, still take a slot.
		String[] valueTokens = loadedText.split(s);
		
		// Braces are added to tidy the token handling.
		// Easy to remove if not preferred!
		{
		int i = 0;
		
		mailProtocolTxt.setText(valueTokens[i]);
		i++;
		mailServerTxt.setText(valueTokens[i]);
		i++;
		mailPortTxt.setText(valueTokens[i]);
		i++;
		
		String authentication = valueTokens[i];
		i++;
		
		if (authentication.equals("1")) {
			chckbxOutgoingAuthenticationRequired.setSelected(true);
		} else {
			chckbxOutgoingAuthenticationRequired.setSelected(false);
		}
		// This goes through unique, so the frame must already exist. Every getInstance overload
		// creates it before loading.
		unique.doAuthWork();
		
		mailUsernameTxt.setText(valueTokens[i]);
		i++;
		mailPasswordTxt.setText(valueTokens[i]);
		i++;
		emailFromNameTxt.setText(valueTokens[i]);
		i++;
		emailFromEmailTxt.setText(valueTokens[i]);
		i++;
		
		String useBcc = valueTokens[i];
		i++;

		if (useBcc.equals("1")) {
			chckbxUseBcc.setSelected(true);
		} else {
			chckbxUseBcc.setSelected(false);
		}

		bccTxt.setText(valueTokens[i]);
		i++;

		// Called after bccTxt is filled so its enabled state matches the restored checkbox.
		enableBcc();
		
		greetingTxt.setText(valueTokens[i]);
		i++;

		contentTxt.setText(valueTokens[i]);
		i++;
		closingTxt.setText(valueTokens[i]);
		i++;
		nameTxt.setText(valueTokens[i]);
		i++;			
		positionTxt.setText(valueTokens[i]);
		i++;			
		organisationTxt.setText(valueTokens[i]);
		i++;			
		telTxt.setText(valueTokens[i]);
		i++;
		addressTxt.setText(valueTokens[i]);
		i++;
		
		String fSize = valueTokens[i];
		i++;
		System.out.println(new StringBuilder("FONT SIZE ").append(fSize).toString());
		
		// Integer.valueOf throws NumberFormatException if the token is not numeric.
		int fontSize = Integer.valueOf(fSize);
		fontSizeSpin.setValue(fontSize);
		
		// Records without the SSL field end here.
		if(valueTokens.length<=i){
			return;
		}
		
		// In a shorter record the method has already returned, and chckbxSsl keeps whatever state
		// it had.
		String useSSL = valueTokens[i];
		i++;
		
		if(useSSL.equals("1")){
			chckbxSsl.setSelected(true);
		}
		else{
			chckbxSsl.setSelected(false);
		}	
		
		}
		
	}
	
	/**
	 * Listener work on the use of Authentication
	 */
	protected void doAuthWork() {

		// Only editability changes. Text typed in the credential fields is kept, and setProperties
		// ignores it while the box is unticked.
		if (chckbxOutgoingAuthenticationRequired.isSelected()) {
			mailUsernameTxt.setEnabled(true);
			mailPasswordTxt.setEnabled(true);
		} else {
			mailUsernameTxt.setEnabled(false);
			mailPasswordTxt.setEnabled(false);
		}

	}

	/**
	 *  Handles the stages in viewing our attachment via
	 *  the Emailer's Preview tab.
	 */
	protected static void displayAttachment() {
		
		// The placeholder is restored first, so a missing path or a non-PDF attachment leaves it
		// on show.
		previewLbl.setIcon(new ImageIcon(Emailer.class.getResource("/ie/rennotec/emailer/images/img.png")));

		if (pathToAttachment != null) {
			if (isPdf(pathToAttachment)) {
				convertToImage(pathToAttachment);
			}
		}
		

	}
	

	/**
	 * The current PDF's page count, copied from Thumbnailer.totalPages by convertToImage. It is 1
	 * before any conversion.
	 */
	static int totalPagesInDoc = 1;
	private static JTextField emailFromNameTxt;
	private static JTextField emailFromEmailTxt;
	private static JTextField bccTxt;
	private static JCheckBox chckbxUseBcc;
	private JButton btnViewExternally;
	private static JTextArea sessionHistoryTxt;
	private JLabel versionLbl;
	private JButton btnPr;

	/**
	 * Renders the PDF to preview images and
	 * shows the first page.
	 * @param path
	 */
	private static void convertToImage(String path) {

		// This holds page one's suffix, so the first image path is the prefix followed by 1.jpg.
		String ext = "1.jpg";
		pathToImage = path;
		pageInView = 1;
		File f = new File(pathToImage);
		String pathToPreview = f.getParent();
		String fileName = f.getName();
		
		// For docs/Invoice.pdf, fileName becomes Invoice_, and the prefix becomes docs,
		// FILE_SEPARATOR, IMAGES_FOLDER, FILE_SEPARATOR, Invoice_. Only the exact spellings .pdf
		// and .PDF are replaced.
		if (fileName.toLowerCase().endsWith(".pdf")) {
			fileName = fileName.replace(".pdf", "_");
			fileName = fileName.replace(".PDF", "_");
		}

		pathToPreview = new StringBuilder(String.valueOf(pathToPreview)).append(FILE_SEPARATOR).append(IMAGES_FOLDER)
				.append(FILE_SEPARATOR).append(fileName).toString();
		pathToImage = pathToPreview;

		// Thumbnailer receives the PDF path and the image prefix. Its static totalPages is read
		// straight afterwards, so that call must have set it.
		Thumbnailer.getInstance(path, pathToPreview);
		totalPagesInDoc = Thumbnailer.totalPages;

		ImageIcon img = new ImageIcon(pathToPreview + ext);
		// ImageIcon and Toolkit cache images by file name. Flushing every page path makes a PDF
		// rendered again under the same name show its new pages, not cached ones.
		img.getImage().flush();
		for (int i = 2; i <= totalPagesInDoc; i++) {
			Toolkit.getDefaultToolkit().getImage(pathToPreview + i + ".jpg").flush();
		}

		previewLbl.setIcon(img);

		// An empty direction refreshes the buttons and the page label without changing the page.
		updatePageView("");

	}

	private static boolean isPdf(String attachment) {

		// Matches any name that ends in pdf in any case, without needing the dot. For example,
		// both Report.PDF and notapdf match.
		if (attachment.toLowerCase().endsWith("pdf")) {
			return true;
		}

		return false;
	}

	/**
	 * These getters return the shared static widgets through the instance.
	 */
	public JLabel getAttachNameLbl() {
		return attachNameLbl;
	}

	public JCheckBox getChckbxAttachment() {
		return chckbxAttachment;
	}

	public JLabel getPreviewLbl() {
		return previewLbl;
	}

	public JTextPane getBodyTextArea() {
		return bodyTextArea;
	}

	public JPanel getPanel() {
		return panel;
	}

	/**
	 * Returns the closing-text area shown as Closing Text on the Preferences tab.
	 */
	public JTextArea getSignatureTextArea() {
		return closingTxt;
	}

	public JTextField getGreetingTxt() {
		return greetingTxt;
	}

	public JSpinner getFontSizeSpin() {
		return fontSizeSpin;
	}

	public JTextField getContentTxt() {
		return contentTxt;
	}

	public JTextField organisationNameTxt() {
		return organisationTxt;
	}

	public JTextField getNameTxt() {
		return nameTxt;
	}

	public JTextField getPositionTxt() {
		return positionTxt;
	}

	public JTextField getTelTxt() {
		return telTxt;
	}

	public JTextField getAddressTxt() {
		return addressTxt;
	}

	public JTextField getMailProtocolTxt() {
		return mailProtocolTxt;
	}

	public JTextField getMailServerTxt() {
		return mailServerTxt;
	}

	public JTextField getMailPortTxt() {
		return mailPortTxt;
	}

	public JCheckBox getChckbxOutgoingAuthenticationRequired() {
		return chckbxOutgoingAuthenticationRequired;
	}

	public JTextField getMailUsernameTxt() {
		return mailUsernameTxt;
	}

	public JTextField getMailPasswordTxt() {
		return mailPasswordTxt;
	}

	public JButton getBtnForward() {
		return btnForward;
	}

	public JButton getBtnBack() {
		return btnBack;
	}

	public JLabel getLblPageInfo() {
		return lblPageInfo;
	}
	public JTextField getEmailFromEmailTxt() {
		return emailFromEmailTxt;
	}
	public JTextField getEmailFromNameTxt() {
		return emailFromNameTxt;
	}
	public JCheckBox getChckbxUseBcc() {
		return chckbxUseBcc;
	}
	public JTextField getBccTxt() {
		return bccTxt;
	}

	public JButton getBtnViewExternally() {
		return btnViewExternally;
	}

	public JTextArea getSessionHistoryTxt() {
		return sessionHistoryTxt;
	}
	
	public JLabel getVersionLbl() {
		return versionLbl;
	}

	private static JCheckBox chckbxSsl;

	public JCheckBox getChckbxSsl() {
		return chckbxSsl;
	}

	/**
	 * Replaces the shared Properties that setMailSession reads.
	 */
	public static void setProps(Properties props1) {
		props = props1;
	}

	public static Properties getProps() {
		return props;
	}

	public static void setMailSession() {
		// Session.getInstance with a null Authenticator creates a new, unshared Session from the
		// current props on each call.
		mailSession = Session.getInstance(getProps(), null);
	}
	
	public static Session getMailSession() {
		// A new Session is built from the current props on every call, so setProperties should run
		// first. sendEmail keeps this order.
		setMailSession();
		return mailSession;
	}
}
