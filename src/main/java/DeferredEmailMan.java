/*
 * An applet that lists deferred e-mail messages from a server directory in a four-column table,
 * pages through them and sends commands to view, forward, retry or discard them. Each action fills
 * the shared request object `m_DirReqData` and sends it serialized to the directory servlet
 * through `TalkToWSDIRlet`. It keeps the reply in `m_DirResData` and redraws the table with
 * `DisplayFileList`. The raw bytes of a viewed file arrive after the serialized reply and are kept
 * in `m_strFileContents`. Paging depends on `m_iPageOffset` and `m_iFileCount`, and the page
 * buttons follow flags worked out from them. During each action `Changed(true)` disables the
 * action buttons, and `Changed(false)` then re-enables them from the selection and the file count.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

//**********************************************************

/**
 * Deferred Email Manager Applet class.
 * This inherits the XMLDXAppletBase class then it displays
 * a table of deferred email messages and allows access to viewing
 * functions (View, Forward, Retry etc).
 *
 */
public class DeferredEmailMan extends XMLDXAppletBase implements MouseListener
{
    /**
     * Sets both the table model's row capacity and the page size asked of the server, and the page
     * buttons move the offset by this amount.
     */
    private final int m_iPageSize                         = 2000;
    /**
     * Matches the four values `DisplayFileList` writes per row: sender, recipient, compact sent
     * date and subject.
     */
    private final int m_iColumnSize                       = 4;
    /**
     * The same object is reused for every command, so any field a command does not set keeps the
     * value an earlier command gave it.
     */
    private WSDirectoryData m_DirReqData                  = new WSDirectoryData();
    /**
     * Holds the latest server reply, which is null when `TalkToWSDIRlet` gives up before reading
     * one.
     */
    private WSDirectoryData m_DirResData                  = null;
    /**
     * Zero-based index of the first file shown on the current page.
     */
    private int m_iPageOffset                             = 0;
    /**
     * Total number of files reported by the last listing, used in the label, the page checks and
     * the goto range.
     */
    private int m_iFileCount                              = 0;
    private boolean m_bPageUp                             = false;
    private boolean m_bPageDown                           = true;
    private String m_strCodeBase                          = null;
    private String m_strDirectory                         = null;
    private String m_strLang                              = null;
    private String m_strFileContents                      = null;
    /**
     * File names of the current page, in table row order, so `GetSelection` can map row indexes
     * straight onto them.
     */
    private String[] m_FileList                           = null;

    WSJTable m_Table;
    WSTableModel m_Model;
    JScrollPane m_scrollPane;


    JLabel m_LabelMsg;
    JButton m_ButtonView;
    JButton m_ButtonForward;
    JButton m_ButtonRetry;
    JButton m_ButtonDiscard;
    JButton m_ButtonDiscardAll;
    JButton m_ButtonRefresh;
    JButton m_ButtonGoto;
    JButton m_ButtonPageUp;
    JButton m_ButtonPageDown;


    public void init()
    {
        super.init();

        getContentPane().setLayout(null);

        SetDimensions();

        m_LabelMsg = GetJLabel("lblMessages");
        getContentPane().add(m_LabelMsg);

        m_Model = new WSTableModel( m_iPageSize, m_iColumnSize );

        m_Model.setColumnName( 0, LoadString("tableList_Col_1_Name"));
        m_Model.setColumnName( 1, LoadString("tableList_Col_2_Name"));
        m_Model.setColumnName( 2, LoadString("tableList_Col_3_Name"));
        m_Model.setColumnName( 3, LoadString("tableList_Col_4_Name"));

        m_Table = new WSJTable( m_Model );
        m_Table.addMouseListener(this);
        // Set column width based on .properties file.
        m_Table.getColumnModel().getColumn(0).setPreferredWidth(LoadInteger("tableList_Col_1_Size"));
        m_Table.getColumnModel().getColumn(1).setPreferredWidth(LoadInteger("tableList_Col_2_Size"));
        m_Table.getColumnModel().getColumn(2).setPreferredWidth(LoadInteger("tableList_Col_3_Size"));
        m_Table.getColumnModel().getColumn(3).setPreferredWidth(LoadInteger("tableList_Col_4_Size"));
        m_Table.setShowHorizontalLines(false);
        m_Table.setShowVerticalLines(false);
        // Turning auto-resize off keeps the preferred widths from the properties file, and the
        // scroll pane scrolls sideways when the columns are wider than the view.
        m_Table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        m_scrollPane = new JScrollPane(m_Table);
        SetBounds(m_scrollPane, "tableList");
        m_scrollPane.getViewport().setBackground(Color.white);

        getContentPane().add(m_scrollPane);


        m_ButtonView = GetJButton("butView");
        m_ButtonView.addMouseListener(this);
        getContentPane().add(m_ButtonView);

        m_ButtonForward = GetJButton("butForward");
        m_ButtonForward.addMouseListener(this);
        getContentPane().add(m_ButtonForward);
        m_ButtonRetry = GetJButton("butRetryAll");
        m_ButtonRetry.addMouseListener(this);
        getContentPane().add(m_ButtonRetry);
        m_ButtonDiscard = GetJButton("butDiscard");
        m_ButtonDiscard.addMouseListener(this);
        getContentPane().add(m_ButtonDiscard);
        m_ButtonDiscardAll = GetJButton("butDiscardAll");
        m_ButtonDiscardAll.addMouseListener(this);
        getContentPane().add(m_ButtonDiscardAll);
        m_ButtonRefresh = GetJButton("butRefresh");
        m_ButtonRefresh.addMouseListener(this);
        getContentPane().add(m_ButtonRefresh);
        m_ButtonGoto = GetJButton("butGoto");
        m_ButtonGoto.addMouseListener(this);
        getContentPane().add(m_ButtonGoto);
        m_ButtonPageUp = GetJButton("butPageUp");
        m_ButtonPageUp.addMouseListener(this);
        getContentPane().add(m_ButtonPageUp);
        m_ButtonPageDown = GetJButton("butPageDown");
        m_ButtonPageDown.addMouseListener(this);
        getContentPane().add(m_ButtonPageDown);

        Insets m = m_ButtonPageUp.getMargin();
        AppletLog("Margin: " + m.toString());
        // The default margin is logged and then replaced by a 1-pixel margin on the page-up button
        // only.
        m_ButtonPageUp.setMargin(new Insets(1,1,1,1));

        AppletUtils.SetDefaultAppearance(getContentPane());
        // Because this runs after `SetDefaultAppearance`, Courier is the last font applied to the
        // table.
        m_Table.setFont(new Font("Courier", Font.PLAIN, 12));
        m_strCodeBase = getCodeBase().toString();
        // The directory and language must be read before the first `Refresh`, which puts both into
        // its request.
        m_strDirectory = getParameter("Directory");
        m_strLang = getParameter("Lang");

        // At this point page-up is false and page-down is true, so the page-up button starts
        // disabled and page-down starts enabled.
        EnablePageButtons(true);

        // A failure of the first listing is only logged, so the applet still completes setup with
        // an empty table.
        try
        {
            Refresh();
        }
        catch  (java.lang.ClassNotFoundException e)
        {
            AppletLog("DeferredEmailMan: ClassNotFoundException " + e.getMessage());
        }
        catch (java.io.IOException e)
        {
            AppletLog("DeferredEmailMan: IOException " + e.getMessage());
        }


        // Sets the button states from the first listing's file count and the empty selection.
        Changed(false);

        SetModified(false);

    }


    void DoDataExchange(boolean bSaveAndValidate)
    {

    }

    //////////////////////////////////////
    // APPLET INFO
    //////////////////////////////////////

    private String getAppletInfo(String theParamName)
    {
        return"Deferred E-mail Applet - Example Systems Inc. Copyright (c) 2001. All Rights Reserved.";
    }

    public void DoPut()
    {

    }

    // --------------
    // Logging
    // --------------

    private void AppletLog(String strData)
    {
        System.out.println(strData);
    }

    /**
     * Passing true applies the flags worked out by the page checks, and passing false disables
     * both page buttons whatever those flags say.
     */
    private void EnablePageButtons(boolean bEnable)
    {
        if (bEnable)
        {
            m_ButtonPageUp.setEnabled(m_bPageUp);
            m_ButtonPageDown.setEnabled(m_bPageDown);
        }
        else
        {
            m_ButtonPageUp.setEnabled(bEnable);
            m_ButtonPageDown.setEnabled(bEnable);
        }
    }


    /**
     * A null value is stored as an empty string, so no table cell holds null.
     */
    private void AddMsg(int row, int col, String msg)
    {
        if (msg != null)
        {
            m_Model.setValueAt ( msg, row, col );
        }
        else
        {
            m_Model.setValueAt ( "", row, col );
        }
    }

    /**
     * Sends the request as a serialized object in the body of a connection to the directory
     * servlet, then reads back a serialized reply. After that reply it reads the file bytes whose
     * count the reply gives. It returns null when the login check reports false or no connection
     * is opened.
     */
    public WSDirectoryData TalkToWSDIRlet(WSDirectoryData ReqData) throws java.lang.ClassNotFoundException, java.net.MalformedURLException, java.io.IOException
    {
        URLConnection url_conn = null;

        try
        {
            // If the login check throws, the exception is ignored and the request still goes
            // ahead.
            if (!AppletUtils.CheckLoginStatus(getCodeBase().toString()))
            {
                return null;
            }
        }
        catch (Exception e)
        {
        }

        // build the request URL for the directory servlet
        String strURL = new String(m_strCodeBase + "servlet/WSDIRlet?");
        strURL += "Lang" + "=" + m_strLang;
        URL theWSDIRletURL = new URL(strURL);
        url_conn = theWSDIRletURL.openConnection();

        if(url_conn == null)
        {
            return null;
        }

        // allow reading and writing
        WSDirectoryData ResData = null;
        url_conn.setRequestProperty( "Content-Type", "application/octet-stream" );
        // Enabling output makes the connection send a request body, and turning caches off stops a
        // cached reply from being reused.
        url_conn.setDoOutput(true);
        url_conn.setUseCaches(false);


        // The request must be fully written and closed before `getInputStream` is called, since
        // reading the reply is what completes the exchange.
        ObjectOutputStream oos = new ObjectOutputStream(url_conn.getOutputStream());

        if (oos != null)
        {
            oos.writeObject(ReqData);
            oos.flush();
            oos.close();
            oos = null;
            //server will process data and write back the result

            ObjectInputStream ois = new ObjectInputStream(url_conn.getInputStream());
            if (ois != null)
            {
                ResData = (WSDirectoryData) ois.readObject();

                // Cleared on every call so that a command without file data does not leave an
                // earlier file's text behind.
                m_strFileContents = "";
                int iSize = ResData.getFileViewSize();
                // A status of 0 with a positive view size is the only case in which file bytes are
                // read.
                if (ResData.getStatus() == 0 && iSize > 0)
                {

                    byte[] byteBuffer = new byte[1024]; //1 Kb buffer
                    if (byteBuffer != null)
                    {
                        int iByteCount;
                        int iTransferred = 0;
                        // Decoded once at the end, so a character split between reads stays whole
                        ByteArrayOutputStream contents = new ByteArrayOutputStream();
                        // Reads in chunks of up to 1024 bytes until the reported size is reached.
                        // For a 2500-byte view, full reads would return 1024, 1024 and 452 bytes.
                        while (iTransferred < iSize)
                        {
                            iByteCount = ois.read(byteBuffer, 0, 1024);
                            // Stop at end of stream
                            if (iByteCount < 0)
                                break;
                            contents.write(byteBuffer, 0, iByteCount);
                            iTransferred += iByteCount;
                        }
                        // The bytes are turned into text with the platform's default character
                        // set.
                        m_strFileContents = contents.toString();
                        byteBuffer = null;
                    }
                }
                ois.close();
                ois = null;
            }
        }
        url_conn = null;

        return ResData;
    }

    /**
     * Returns exactly `iBytes` characters, treating null as empty. For example, ("abc", 5) gives
     * "abc" plus two spaces, and ("abcdef", 4) gives "abcd".
     */
    private String FixedLengthString(String strData, int iBytes) {
        int ilen;
        if (strData == null) {
            strData ="";
        }
        ilen = strData.length();
        if (ilen > iBytes) {
            strData = strData.substring(0, iBytes); //trim to length required
        }
        if (ilen < iBytes) {
            for (int counter = ilen; counter < iBytes; counter++) {
                strData += " "; //pad with spaces
            }
            return strData;
        }

        return strData;

    }

    /**
     * Parses a date in English (GB) in the form weekday, day, month name, year, 1–24 hour time and
     * zone. When the text does not parse, it is returned as it came in, with null turned into "".
     */
    private String CompactDateString(String strDate)
    {
        if (strDate == null)
        {
            strDate = "";
        }

        Locale currentLocale = new Locale("EN", "GB");
        SimpleDateFormat sdfInput = new SimpleDateFormat("EEE, dd MMM yyyy kk:mm:ss zzzzz", currentLocale);
        if (sdfInput != null)
        {
           Date dateTemp = sdfInput.parse(strDate, new ParsePosition(0));
           if (dateTemp != null)
           {
                DateFormat day = new SimpleDateFormat("dd ");
                DateFormat mo = new SimpleDateFormat(" yyyy HH:mm");

                // e.g. 05 Feb 2001 11:15
                strDate = day.format(dateTemp) + LoadString("strMonth_" + (dateTemp.getMonth() + 1)) + mo.format(dateTemp);
           }
        }

        return strDate;
    }

    /**
     * Clears the selection and all visible rows first. With a null reply the table is left empty
     * and the label keeps its old text.
     */
    private void DisplayFileList()
    {
        int iLimit  = 0;
        String strMoreData = "+";

        DeselectAll();
        m_Model.setVisibleRowCount (0);
        if (m_DirResData != null)
        {
            m_FileList = m_DirResData.getFileList();
            String[] strEmailSentList = m_DirResData.getEmailSentList();
            String[] strEmailFromList = m_DirResData.getEmailFromList();
            String[] strEmailToList = m_DirResData.getEmailToList();
            String[] strEmailSubjectList = m_DirResData.getEmailSubjectList();
            m_iFileCount = 0;

            // This label is used when the reply carries no file list.
            String strFullMsg = LoadString("strMessages") + " 0 - 0 " + LoadString("strOf") + " 0";
            if (m_FileList != null)
            {
                iLimit = m_DirResData.getPageSize();
                int iPageOffset = m_DirResData.getPageOffset();
                m_iFileCount = m_DirResData.getFileCount();
                AppletLog("File Count = " + m_iFileCount);
                AppletLog("Page Offset= " + iPageOffset);
                AppletLog("Page Size  = " + iLimit);

                // The row count comes from the page size in the server's reply, not the local
                // `m_iPageSize`. Each of the four lists must hold at least that many entries.
                m_Model.setVisibleRowCount (iLimit);
                for (int i = 0; i < iLimit; i++)
                {
                    AddMsg(i, 0, strEmailFromList[i]);
                    AddMsg(i, 1, strEmailToList[i]);
                    AddMsg(i, 2, CompactDateString(strEmailSentList[i]));
                    AddMsg(i, 3, strEmailSubjectList[i]);
                }

                if (iLimit > 0)
                {
                    // With a page offset of 2000, a page size of 150 and a total of 2150, the
                    // range reads "2001 - 2150" of 2150, and "+" is added when the server reports
                    // more data.
                    strFullMsg = LoadString("strMessages") + " " + (iPageOffset + 1) + " - " + (iPageOffset + iLimit) + " " + LoadString("strOf") + " " + m_iFileCount;
                    if (m_DirResData.getMoreData())
                    {
                        strFullMsg += strMoreData;
                    }
                }
            }
            m_LabelMsg.setText(strFullMsg);
            m_LabelMsg.invalidate();
        }
        m_Table.resizeAndRepaint();
    }

    private void DeselectAll()
    {
        m_Table.clearSelection();
    }

    /**
     * Returns null when no row is selected. This relies on the table rows staying in the same
     * order as `m_FileList`.
     */
    private String[] GetSelection()
    {
        //
        // retrieve the files names of the selected items.
        //
        String[] strSelected = null;
        int[] iRows = m_Table.getSelectedRows();
        if (iRows != null)
        {

            int iItems = iRows.length;

            if (iItems > 0)
            {
                strSelected = new String[iItems];
                for (int i = 0; i < iItems; i++)
                {
                    strSelected[i] = m_FileList[iRows[i]];
                }
            }
        }
        return strSelected;
    }

    private void Refresh() throws java.io.IOException, java.lang.ClassNotFoundException
    {
        //
        // Refresh the list of deferred e-mail from the server.
        //
        m_DirReqData.setMode(WSDirectoryData.MODE_DEFERRALS);
        m_DirReqData.setCommand(WSDirectoryData.CMD_GET_DIRECTORY);
        m_DirReqData.setDirPath(m_strDirectory);
        m_DirReqData.setPageOffset(m_iPageOffset);
        // Always asks for a page of `m_iPageSize` files starting at the current offset.
        m_DirReqData.setPageSize(m_iPageSize);
        m_DirResData = TalkToWSDIRlet(m_DirReqData);

        DisplayFileList();
    }


    /**
     * Opens the servlet URL for one file, with the language, directory and file name, in the
     * browser target named "UpdateStatus". No request object is sent.
     */
    private void SaveOneSelectedFile(String strFileName) throws java.io.IOException, java.lang.ClassNotFoundException
    {
        String strURL = new String(m_strCodeBase + "servlet/WSDIRlet?");


        strURL += "Lang" + "=" + m_strLang + "&";

        strURL += "Dir" + "=" + URLEncoder.encode(m_strDirectory) + "&";
        strURL += "File" + "=" + URLEncoder.encode(strFileName);
        AppletLog("URL: " + strURL);
        URL theURL = new URL(strURL);
        // set the servlet as the source for the frame
        getAppletContext().showDocument(theURL, "UpdateStatus");
    }

    private void ViewOneSelectedFile() throws java.io.IOException, java.lang.ClassNotFoundException
    {
        String[] strSelected = GetSelection();

        // Anything other than exactly one selected file just reloads the list.
        if (strSelected == null || strSelected.length != 1)
        {
            Refresh();
            return;
        }

        m_DirReqData.setMode(WSDirectoryData.MODE_DEFERRALS);
        m_DirReqData.setCommand(WSDirectoryData.CMD_VIEW_FILE);
        m_DirReqData.setDirPath(m_strDirectory);
        m_DirReqData.setFileList(strSelected);
        m_DirResData = TalkToWSDIRlet(m_DirReqData);
        if (m_DirResData != null && m_DirResData.getStatus() == 0)
        {
            int iFileContentsSize = m_DirResData.getFileContentsSize();
            int iFileViewSize = m_DirResData.getFileViewSize();

            // The text shown is the file data that `TalkToWSDIRlet` stored during the call above.
            WSViewerBox EmailBox = new WSViewerBox(this, LoadString("strViewContents"), m_strFileContents, iFileContentsSize, iFileViewSize, true);

            // `bSaveFile` is read straight after the box is constructed.
            if (EmailBox.bSaveFile)
            {
                SaveOneSelectedFile(strSelected[0]);
            }
            EmailBox = null;
            System.gc();
        }

        // After viewing, the selection is cleared but the table is not reloaded.
        DeselectAll();
    }

    private void RetryAll() throws java.io.IOException, java.lang.ClassNotFoundException
    {
        m_DirReqData.setMode(WSDirectoryData.MODE_DEFERRALS);
        m_DirReqData.setCommand(WSDirectoryData.CMD_RETRY_ALL);
        m_DirReqData.setDirPath(m_strDirectory);
        // The request is sent with its file list cleared to null.
        m_DirReqData.setFileList(null);
        m_DirResData = TalkToWSDIRlet(m_DirReqData);
        DisplayFileList();
    }

    private void DeleteSelected() throws java.io.IOException, java.lang.ClassNotFoundException
    {
        String[] strSelected = GetSelection();

        if (strSelected == null || strSelected.length <= 0)
        {
            Refresh();
            return;
        }

        m_DirReqData.setMode(WSDirectoryData.MODE_DEFERRALS);
        m_DirReqData.setCommand(WSDirectoryData.CMD_DEL_FILES);
        m_DirReqData.setDirPath(m_strDirectory);
        m_DirReqData.setFileList(strSelected);
        m_DirResData = TalkToWSDIRlet(m_DirReqData);

        DisplayFileList();
    }

    /**
     * The prompt used depends on whether the last reply reported more data than the page shows.
     * This reads `m_DirResData`, so it needs a reply from an earlier listing.
     */
    private void DeleteAll() throws java.io.IOException, java.lang.ClassNotFoundException
    {
        int iResponse;

        m_DirReqData.setMode(WSDirectoryData.MODE_DEFERRALS);
        m_DirReqData.setDirPath(m_strDirectory);

        if (m_DirResData.getMoreData())
        {
            iResponse = WSMsgBox.MessageBoxEx(this, m_ButtonDiscardAll.getLabel(), LoadString("strDiscardPrompt1") + " " + m_DirResData.getFileCount() + " " + LoadString("strDiscardPrompt2"), WSMsgBox.WSMSGBOX_TYPE_ALLSOMECANCEL);
            // In the three-way box, a response of 2 cancels, 1 discards all files, and any other
            // value sends the discard-some command.
            if (iResponse == 2)
            {
                return;
            }
            else if (iResponse == 1)
            {
                m_DirReqData.setCommand(WSDirectoryData.CMD_DEL_ALL_FILES);
            }
            else
            {
                m_DirReqData.setCommand(WSDirectoryData.CMD_DEL_SOME_FILES);
            }

        }
        else
        {
            iResponse = WSMsgBox.MessageBoxEx(this, m_ButtonDiscardAll.getLabel(), LoadString("strAreYouSure"), WSMsgBox.WSMSGBOX_TYPE_YESNO);
            // With the yes/no box, only a response of 1 goes ahead.
            if (iResponse != 1)
            {
                return;
            }
            m_DirReqData.setCommand(WSDirectoryData.CMD_DEL_ALL_FILES);
        }


        m_DirResData = TalkToWSDIRlet(m_DirReqData);
        DisplayFileList();
    }

    private void ForwardSelected() throws java.io.IOException, java.lang.ClassNotFoundException
    {
        String[] strSelected = GetSelection();

        if (strSelected == null || strSelected.length <= 0)
        {
            Refresh();
            return;
        }

        String strEmailAddress = new WSEmailAddressBox(this, LoadString("strForward"), "").getAddress();

        // An empty address sends no request and leaves the table as it was.
        if (!strEmailAddress.equals(""))
        {
            m_DirReqData.setMode(WSDirectoryData.MODE_DEFERRALS);
            m_DirReqData.setCommand(WSDirectoryData.CMD_FORWARD_FILES);
            m_DirReqData.setDirPath(m_strDirectory);
            m_DirReqData.setEmailAddress(strEmailAddress);
            m_DirReqData.setFileList(strSelected);
            m_DirResData = TalkToWSDIRlet(m_DirReqData);

            DisplayFileList();
        }
    }

    /**
     * Page-up is available whenever the offset is past the first file.
     */
    private void CheckPageUpState()
    {
        m_bPageUp = true;

        if (m_iPageOffset == 0)
        {
            m_bPageUp = false;
        }
    }

    private void CheckPageDownState()
    {
        m_bPageDown = true;

        // With an offset of 2000, a page size of 2000 and 3500 files, 4000 is at least 3500, so
        // page-down becomes unavailable.
        if ((m_iPageOffset + m_iPageSize) >= m_iFileCount)
        {
            m_bPageDown = false;
        }
    }

    /**
     * Passing true disables the five action buttons, leaving refresh, goto and paging alone.
     * Passing false enables retry and discard-all only when there are files, view only for exactly
     * one selected row, and discard and forward for one or more.
     */
    private void Changed(boolean bChanged)
    {
        if (bChanged)
        {
            m_ButtonDiscardAll.setEnabled(false);
            m_ButtonRetry.setEnabled(false);
            m_ButtonView.setEnabled(false);
            m_ButtonDiscard.setEnabled(false);
            m_ButtonForward.setEnabled(false);
        }
        else
        {
            int iSelected = m_Table.getSelectedRowCount();

            m_ButtonDiscardAll.setEnabled(true);
            m_ButtonRetry.setEnabled(true);

            if (m_iFileCount == 0)
            {
                m_ButtonDiscardAll.setEnabled(false);
                m_ButtonRetry.setEnabled(false);
            }


            if (iSelected == 0)
            {
                m_ButtonView.setEnabled(false);
                m_ButtonDiscard.setEnabled(false);
                m_ButtonForward.setEnabled(false);
            }
            else
            {
                if (iSelected == 1)
                {
                    m_ButtonView.setEnabled(true);
                }
                else
                {
                    m_ButtonView.setEnabled(false);
                }
                m_ButtonDiscard.setEnabled(true);
                m_ButtonForward.setEnabled(true);
            }
        }

    }

    /**
     * The table also sends its releases here, so a selection made with the mouse ends in
     * `Changed(false)` and updates the buttons. Any exception from an action is logged, and the
     * button states are reset afterwards.
     */
    public void mouseReleased(MouseEvent e)
    {
        try
        {
            if (e.getComponent() == m_ButtonDiscardAll)
            {
                Changed(true);
                DeleteAll();
            }
            if (e.getComponent() == m_ButtonRetry)
            {
                Changed(true);
                RetryAll();
            }
            if (e.getComponent() == m_ButtonDiscard)
            {
                Changed(true);
                DeleteSelected();
            }
            if (e.getComponent() == m_ButtonView)
            {
                Changed(true);
                ViewOneSelectedFile();
            }
            if (e.getComponent() == m_ButtonForward)
            {
                Changed(true);
                ForwardSelected();
            }
            if (e.getComponent() == m_ButtonRefresh)
            {
                Changed(true);
                Refresh();
                CheckPageUpState();
                CheckPageDownState();
                EnablePageButtons(true);
            }
            if (e.getComponent() == m_ButtonGoto)
            {
                // The list is loaded first so that the goto box gets the current file count.
                Refresh();
                if (m_iFileCount > 0)
                {
                    int iGotoItem = (new WSGotoItemBox(this, LoadString("strGotoItem"), m_iFileCount)).getGotoItem();

                    AppletLog("Go to item " + iGotoItem);

                    if (iGotoItem > 0 && iGotoItem <= m_iFileCount)
                    {
                        // Item n becomes offset n - 1. Going to item 2500 sets the offset to 2499,
                        // so the page starts with that item. An item out of range keeps the
                        // current offset.
                        m_iPageOffset = iGotoItem - 1;
                    }
                    Refresh();
                }
                CheckPageUpState();
                CheckPageDownState();
                EnablePageButtons(true);
            }
            if (e.getComponent() == m_ButtonPageUp)
            {
                // An offset of 1500 would fall to -500 and is clamped to 0.
                m_iPageOffset -= m_iPageSize;
                if (m_iPageOffset <= 0)
                {
                    m_iPageOffset = 0;
                }
                Refresh();
                CheckPageUpState();
                CheckPageDownState();
                EnablePageButtons(true);
            }

            if (e.getComponent() == m_ButtonPageDown)
            {
                // The offset moves only when files remain beyond the current page. Otherwise only
                // the button states are refreshed.
                if ((m_iPageOffset + m_iPageSize)< m_iFileCount)
                {
                    m_iPageOffset += m_iPageSize;
                    Refresh();
                }
                CheckPageUpState();
                CheckPageDownState();
                EnablePageButtons(true);
            }
        }
        catch  (java.lang.ClassNotFoundException ec)
        {
            AppletLog("DeferredEmailMan: ClassNotFoundException " + ec.getMessage());
        }
        catch (java.io.IOException e3)
        {
            AppletLog("DeferredEmailMan: IOException " + e3.getMessage());
        }
        catch (Exception e4)
        {
            AppletLog("DeferredEmailMan: Exception " + e4.getMessage());
        }

        SetModified(true);
        Changed(false);
    }


    public void mouseClicked(MouseEvent e)
    {
        // A double-click on the table views the row the clicks selected, which works only if
        // exactly one row is selected.
        if ((e.getComponent() == m_Table) && (e.getClickCount() == 2))
        {
            Changed(true);
            try
            {
                ViewOneSelectedFile();
            }
            catch  (java.lang.ClassNotFoundException ec)
            {
                AppletLog("DeferredEmailMan: ClassNotFoundException " + ec.getMessage());
            }
            catch (java.io.IOException e3)
            {
                AppletLog("DeferredEmailMan: IOException " + e3.getMessage());
            }
            catch (Exception e4)
            {
                AppletLog("DeferredEmailMan: Exception " + e4.getMessage());
            }
            SetModified(true);
            Changed(false);
        }
    }

    public void mouseEntered(MouseEvent e)
    {
        // don't need.
    }

    public void mouseExited(MouseEvent e)
    {
        // don't need
    }

    public void mousePressed(MouseEvent e)
    {
        // don't need
    }
}
