/*
 * Manages a server-side quarantine of e-mail messages from an applet. init builds a table and
 * buttons, then Refresh asks the WSDIRlet servlet for one page of the listing. Every server action
 * fills the shared request object m_DirReqData with mode, command and directory, sends it through
 * TalkToWSDIRlet as a serialized object, stores the reply in m_DirResData and usually redraws the
 * table with DisplayFileList. Button releases are dispatched in mouseReleased, bracketed by
 * Changed(true) and Changed(false), which disable and then re-enable the selection-dependent
 * buttons. Paging state lives in m_iPageOffset, m_iFileCount and the two page flags.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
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

/**
 * Registers itself as the MouseListener of all eight buttons and the table, so mouseReleased
 * handles every button action and mouseClicked handles double clicks on the table.
 */
public class QuarantineMan
       extends XMLDXAppletBase
       implements MouseListener
{
    /**
     * Rows requested per page. It is also the row capacity of the table model and the step by
     * which paging moves m_iPageOffset.
     */
    private final int m_iPageSize = 2000;   // const for paging
    /**
     * Must match the four setColumnName and setPreferredWidth calls in init.
     */
    private final int m_iColumnSize = 4;

    /**
     * Reused for every server call, and this code never clears it. A value set by an earlier
     * action, such as the file list or e-mail address, is still in the object on later calls
     * unless that action sets it again.
     */
    private WSDirectoryData m_DirReqData = new WSDirectoryData();
    /**
     * Null before the first call or whenever TalkToWSDIRlet returns null. In that case
     * DisplayFileList hides the rows and leaves the label text unchanged.
     */
    private WSDirectoryData m_DirResData = null;

    /**
     * Zero-based index of the first item requested. Page up clamps it at 0, and goto may set it to
     * any item, not only a page boundary.
     */
    private int     m_iPageOffset = 0;
    /**
     * Total item count from the last listing. It drives the page-down check, the Discard All
     * button and the goto range.
     */
    private int     m_iFileCount = 0;
    /**
     * Applied to the buttons only through EnablePageButtons(true). Page down starts enabled and
     * page up starts disabled.
     */
    private boolean m_bPageUp = false;
    private boolean m_bPageDown = true;
    private String  m_strCodeBase = null;
    private String  m_strDirectory = null;
    private String  m_strLang = null;
    /**
     * Text of the last viewed file, built by TalkToWSDIRlet from bytes that follow the reply
     * object on the same stream.
     */
    private String  m_strFileContents = null;
    /**
     * File names of the current page in row order. GetSelection uses selected row indices directly
     * as indices into it.
     */
    private String[] m_FileList = null;
    
    WSJTable         m_Table;
    WSTableModel     m_Model;
    JScrollPane      m_scrollPane;
    JLabel           m_LabelMsg;
    JButton          m_ButtonView;
    JButton          m_ButtonForward;
    JButton          m_ButtonDiscard;
    JButton          m_ButtonDiscardAll;
    JButton          m_ButtonRefresh;
    JButton          m_ButtonGoto;

    JButton          m_ButtonPageUp;
    JButton          m_ButtonPageDown;

    // -------------------------------------------------------------------------
    /**
    * init of applet. Note that this is called after construct() of AppletFrame
    */
    public void init()
    {
        // Null layout, so each component needs explicit bounds, as SetBounds gives the scroll pane
        // below.
        getContentPane().setLayout(null);
        super.init();

        SetDimensions();
        m_LabelMsg = GetJLabel("lblMessages");
        getContentPane().add(m_LabelMsg);
        
        // Setup the buttons
        m_ButtonView = GetJButton("butView");
        m_ButtonView.addMouseListener(this);
        getContentPane().add(m_ButtonView);
        m_ButtonForward = GetJButton("butForward");
        m_ButtonForward.addMouseListener(this);
        getContentPane().add(m_ButtonForward);
        m_ButtonDiscard = GetJButton("butDiscard");
        m_ButtonDiscard.addMouseListener(this);
        getContentPane().add(m_ButtonDiscard);
        m_ButtonDiscardAll = GetJButton("butDiscardAll");
        m_ButtonDiscardAll.addMouseListener(this);
        getContentPane().add(m_ButtonDiscardAll);

        // The model is sized for a full page of m_iPageSize rows. DisplayFileList then limits the
        // visible rows to the count in each reply.
        m_Model = new WSTableModel(m_iPageSize, m_iColumnSize);
        m_Model.setColumnName(0, LoadString("tableList_Col_1_Name"));
        m_Model.setColumnName(1, LoadString("tableList_Col_2_Name"));
        m_Model.setColumnName(2, LoadString("tableList_Col_3_Name"));
        m_Model.setColumnName(3, LoadString("tableList_Col_4_Name"));

        m_Table = new WSJTable(m_Model);
        m_Table.addMouseListener(this);
        
        m_Table.getColumnModel().getColumn(0).setPreferredWidth(LoadInteger("tableList_Col_1_Size"));  // Email From
        m_Table.getColumnModel().getColumn(1).setPreferredWidth(LoadInteger("tableList_Col_2_Size"));  // Email To
        m_Table.getColumnModel().getColumn(2).setPreferredWidth(LoadInteger("tableList_Col_3_Size"));   // Sent date 
        m_Table.getColumnModel().getColumn(3).setPreferredWidth(LoadInteger("tableList_Col_4_Size"));  // Subject

        m_Table.setShowHorizontalLines(false);
        m_Table.setShowVerticalLines(false);
        // Columns keep their loaded widths, and with resizing off the scroll pane scrolls
        // horizontally when they are wider than the view.
        m_Table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        m_scrollPane = new JScrollPane(m_Table);
        SetBounds(m_scrollPane, "tableList");
        m_scrollPane.getViewport().setBackground(Color.white);
        
        getContentPane().add(m_scrollPane);

        // Setup the server side command buttons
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

        AppletUtils.SetDefaultAppearance(getContentPane());
        // Set after the default appearance is applied to the whole content pane, so this is the
        // last font given to the table.
        m_Table.setFont(new Font("Courier", Font.PLAIN, 12));

        // At this point only page down is enabled, from the initial flag values.
        EnablePageButtons(true);

        // The servlet path is appended to this string with no separator, in both TalkToWSDIRlet
        // and SaveOneSelectedFile.
        m_strCodeBase = getCodeBase().toString();
        m_strDirectory = getParameter("Directory");  
        m_strLang = getParameter("Lang");

        try
        {
            // Loads the first page at offset 0. A failure is only logged, and init still goes on
            // to set the button states.
            Refresh();
        }
        catch (ClassNotFoundException | IOException e)
        {
            AppletLog("QuarantineMan: " + e);
        }
            
        // Sets the button states from the file count and selection, then marks the applet
        // unmodified.
        Changed(false);
        SetModified(false);
    }

    /**
     * Empty because this applet keeps no settings of its own; its data comes from servlet calls.
     */
    void DoDataExchange(boolean load) {}

   /**
    * Returns the applet description.
    */
    private String getAppletInfo(String name)
    {
        return "Quarantine Applet - Example Software Ltd. Copyright (c) 2001. All Rights Reserved.";
    }

    // -------------------------------------------------------------------------


    private void AppletLog(String text)
    {
        System.out.println(text);
    }

    // -------------------------------------------------------------------------
    
    private void EnablePageButtons(boolean bEnable)
    {
        // When enabling, each button follows its flag as set by CheckPageUpState and
        // CheckPageDownState. Disabling turns both buttons off regardless of the flags.
        if(bEnable == true)
        {
            m_ButtonPageUp.setEnabled(m_bPageUp);
            m_ButtonPageDown.setEnabled(m_bPageDown);
        }
        else
        {
            m_ButtonPageUp.setEnabled(false);
            m_ButtonPageDown.setEnabled(false);
        }
    }

    // -------------------------------------------------------------------------

    private void AddMsg(int Row, int Column, String Msg)
    {
        // Null becomes an empty string so that a value left in the cell from an earlier page is
        // overwritten.
        if(Msg != null)
            m_Model.setValueAt(Msg, Row, Column);
        else
            m_Model.setValueAt("", Row, Column);
    }

    // -------------------------------------------------------------------------------
    
    public WSDirectoryData TalkToWSDIRlet(WSDirectoryData objectDirData) throws ClassNotFoundException, MalformedURLException, IOException
    {
        // Check if logged on.
        try
        {
            // A failed login check returns null before any connection is made. An exception thrown
            // by the check is swallowed, and the request goes ahead.
            if(AppletUtils.CheckLoginStatus(getCodeBase().toString()) == false)
                return null;
        }
        catch(Exception e)
        { }
    
        // Create connection
        String UrlString = m_strCodeBase + "servlet/WSDIRlet?" + "Lang" + "=" + m_strLang;
        // The language is the only query parameter; the command travels in the serialized body.
        URLConnection urlC = (new URL(UrlString)).openConnection();
        if(urlC == null)
            return null;

        WSDirectoryData objectResData = null;
        urlC.setRequestProperty("Content-Type", "application/octet-stream");
        // Output enabled means the body is sent as a POST request. Caching is turned off so each
        // reply is fetched fresh.
        urlC.setDoOutput(true);
        urlC.setUseCaches(false);   

        // The request object must be written and the stream closed before getInputStream, which
        // sends the request and reads the response.
        ObjectOutputStream out = new ObjectOutputStream(urlC.getOutputStream());
        if(out != null)
        {
            out.writeObject(objectDirData);
            out.flush();
            out.close();
            out = null; 

            ObjectInputStream in = new ObjectInputStream(urlC.getInputStream());
            if(in != null)
            {
                // The reply object comes first on the stream. When status is 0, getFileViewSize
                // raw bytes of file content follow it.
                objectResData = (WSDirectoryData)in.readObject();
                // Cleared on every call, so content from an earlier view never remains after a
                // later request.
                m_strFileContents = "";
                
                int iTotSize = objectResData.getFileViewSize();

                if(objectResData.getStatus() == 0 && iTotSize > 0)
                {
                    int iChunkSize = 1024;
                    byte inBuffer[] = new byte[iChunkSize];

                    if(inBuffer != null)
                    {
                        int iOffset = 0;
                        int iReadSize = 0;
                        // Decoded once at the end, so a character split between reads stays whole
                        ByteArrayOutputStream contents = new ByteArrayOutputStream();

                        // Reads 1024-byte chunks until iTotSize bytes have arrived or the stream
                        // ends. For example, 2500 bytes arrive as reads of 1024, 1024 and 452 when
                        // each read fills its buffer; shorter reads just add more passes.
                        do
                        {
                            iReadSize = in.read(inBuffer, 0, iChunkSize);
                            // Stop at end of stream
                            if(iReadSize < 0)
                                break;
                            contents.write(inBuffer, 0, iReadSize);
                            iOffset += iReadSize;
                        }
                        while(iOffset < iTotSize);
                        // Decoded with the platform default charset.
                        m_strFileContents = contents.toString();
                    
                        inBuffer = null;
                    }
                }
                in.close();
                in = null;
            }
        }
        // Null after a failed login check, otherwise the reply; m_strFileContents is set as a side
        // effect.
        return objectResData;
    }

    // ----------------------------------------------------------------

    private String FixedLengthString(String str, int length)
    {
        if(str == null)
            str = "";

        int iStrLength = str.length();
        // Makes the string the required length -- by trimming
        if(iStrLength > length)
        {
            str = str.substring(0, length);
        }

        // Makes the string the required length -- by appending space
        if(iStrLength < length)
        {
            // iStrLength still holds the original length, so this branch runs only when no
            // trimming happened.
            for(int i=iStrLength; i<length; i++)
                str += " ";
        }

        return str;
    }

    // ----------------------------------------------------------------

    //    A typical input date looks like:
    //
    //        Sun, 06 Nov 1994 08:49:37 GMT
    //
    //    and is compacted to:
    //
    //        06 Nov 1994 08:49

    private String CompactDateString(String str)
    {
        if(str == null)
            str = "";
            
        // kk is hour 1-24 and zzzzz accepts zone names such as GMT.
        String strInputFmt = "EEE, dd MMM yyyy kk:mm:ss zzzzz";
        // An English locale, so English day and month names in the input parse whatever the user's
        // locale is.
        Locale loc = new Locale("EN", "GB");

        SimpleDateFormat fmt = new SimpleDateFormat(strInputFmt, loc);

        if(fmt != null)
        {
            // Parsing with a ParsePosition returns null instead of throwing on a mismatch.
            // Unparseable text, including null turned into "", is returned unchanged.
            Date date = fmt.parse(str, new ParsePosition(0));
            if(date != null)
            {
                DateFormat dfmDay = new SimpleDateFormat("dd ");
                DateFormat dfmYearTime = new SimpleDateFormat(" yyyy HH:mm");
                // getMonth is zero-based, so November (10) loads strMonth_11. The day, year and
                // time are formatted in the default time zone, so the displayed time can differ
                // from the GMT input.
                str = "" + dfmDay.format(date) + LoadString("strMonth_" + (date.getMonth() + 1)) + dfmYearTime.format(date);
            }
        }
        
        return str;
    }

    // ----------------------------------------------------------------------------

    private void DisplayFileList()
    {
        // Clears the selection first, since row indices will refer to a new set of files.
        DeselectAll();
        
        // Hides all rows first. If there is no reply, nothing is refilled.
        m_Model.setVisibleRowCount(0);
        
        String[] EmailFrom = null;
        String[] EmailTo = null;
        String[] EmailSubject = null;
        String[] EmailDate = null;

        if(m_DirResData != null)
        {
            // m_FileList and the four column arrays are read in the same row order.
            m_FileList = m_DirResData.getFileList();
            
            EmailDate = m_DirResData.getEmailSentList();
            EmailFrom = m_DirResData.getEmailFromList();
            EmailTo = m_DirResData.getEmailToList();
            EmailSubject = m_DirResData.getEmailSubjectList();

            m_iFileCount = 0;
            // Default label text, used when the reply has no file list.
            String strPageStats = LoadString("strMessages") + " 0 - 0 " + LoadString("strOf") + " 0";
            if(m_FileList != null)
            {
                // The reply's page size, not the requested m_iPageSize, sets how many rows are
                // filled and shown.
                int iShowThisMany = m_DirResData.getPageSize();
                int iOffset = m_DirResData.getPageOffset();
                m_iFileCount = m_DirResData.getFileCount();

                AppletLog("File Count = " + m_iFileCount);
                AppletLog("Page Offset= " + iOffset);
                AppletLog("Page Size  = " + iShowThisMany);

                m_Model.setVisibleRowCount(iShowThisMany);
                for(int i=0; i<iShowThisMany; i++)
                {
                    AddMsg(i, 0, EmailFrom[i]);
                    AddMsg(i, 1, EmailTo[i]);
                    AddMsg(i, 2, CompactDateString(EmailDate[i]));
                    AddMsg(i, 3, EmailSubject[i]);
                }
            
                if(iShowThisMany > 0)
                {
                    strPageStats = LoadString("strMessages") + " ";
                    // For example, offset 2000, 1500 rows and a count of 3500 give "<strMessages>
                    // 2001 - 3500 <strOf> 3500". A trailing + is added when the reply flags more
                    // data.
                    strPageStats += "" + (iOffset + 1) + " - " + (iOffset + iShowThisMany) + " " + LoadString("strOf") + " " + m_iFileCount;
                    if(m_DirResData.getMoreData())
                        strPageStats += "+";
                }
            }

            m_LabelMsg.setText(strPageStats);
            // Marks the label for re-layout after its text changes.
            m_LabelMsg.invalidate();
        }

        m_Table.resizeAndRepaint();
    }

    // ----------------------------------------------------------------

    private void DeselectAll()
    {
        m_Table.clearSelection();
    }
    
    // -------------------------------------------------------------------------

    private String[] GetSelection()
    {
        // Selected row indices are used directly as indices into m_FileList, which follows the row
        // order filled by DisplayFileList.
        int[] iSelectedRows = m_Table.getSelectedRows();
        
        // Get the selected rows
        if(iSelectedRows != null)
        {
            int iNumRowsSelected = iSelectedRows.length;
            if(iNumRowsSelected > 0)
            {
                String[] Files = new String[iNumRowsSelected];
                
                // Get the selected files
                for(int i=0; i<iNumRowsSelected; i++)
                    Files[i] = m_FileList[ iSelectedRows[i] ];

                return Files;
            }
        }
    
        // Returns null, not an empty array, when nothing is selected; callers then fall back to
        // Refresh.
        return null;
    }

    // -------------------------------------------------------------------------------

    void Refresh() throws IOException, ClassNotFoundException
    {
        // Lists the page at m_iPageOffset. Paging code changes the offset before calling this
        // method.
        m_DirReqData.setMode(WSDirectoryData.MODE_QUARANTINE);
        m_DirReqData.setCommand(WSDirectoryData.CMD_GET_DIRECTORY);
        m_DirReqData.setDirPath(m_strDirectory);
        m_DirReqData.setPageOffset(m_iPageOffset);
        m_DirReqData.setPageSize(m_iPageSize);
        m_DirResData = TalkToWSDIRlet(m_DirReqData);
        DisplayFileList();
    }
    
    // -------------------------------------------------------------------------------

    private void DeleteSelected() throws IOException, ClassNotFoundException
    {
        // With nothing selected, this only reloads the listing.
        String[] FileList = GetSelection();
        if(FileList != null && FileList.length > 0)
        {
            m_DirReqData.setMode(WSDirectoryData.MODE_QUARANTINE);
            m_DirReqData.setCommand(WSDirectoryData.CMD_DEL_FILES);
            m_DirReqData.setDirPath(m_strDirectory);
            m_DirReqData.setFileList(FileList);
            // The reply to the delete is passed straight to DisplayFileList as the new listing.
            m_DirResData = TalkToWSDIRlet(m_DirReqData);
            DisplayFileList();
        }
        else
            Refresh();
    }
    
    // -------------------------------------------------------------------------------

    private void DeleteAll() throws IOException, ClassNotFoundException
    {
        m_DirReqData.setMode(WSDirectoryData.MODE_QUARANTINE);
        m_DirReqData.setDirPath(m_strDirectory);

        // When the last reply flags more data (shown as + in the count), the user chooses between
        // all, some or cancel. Otherwise a plain yes/no confirmation is shown.
        if(m_DirResData.getMoreData())
        {
            int iDeleteAll = WSMsgBox.MessageBoxEx(
                this,  
                m_ButtonDiscardAll.getLabel(),
                LoadString("strDiscardPrompt1") + " " + m_DirResData.getFileCount() + " " + LoadString("strDiscardPrompt2"),
                WSMsgBox.WSMSGBOX_TYPE_ALLSOMECANCEL);

            // A result of 2 cancels, 1 sends CMD_DEL_ALL_FILES, and any other value sends
            // CMD_DEL_SOME_FILES.
            if(iDeleteAll == 2)
                return;
            else if(iDeleteAll == 1)
                m_DirReqData.setCommand(WSDirectoryData.CMD_DEL_ALL_FILES);
            else
                m_DirReqData.setCommand(WSDirectoryData.CMD_DEL_SOME_FILES);
        }
        else
        {
            // Are you sure??
            int iAreYouSure = WSMsgBox.MessageBoxEx(
                this,  
                m_ButtonDiscardAll.getLabel(),
                LoadString("strAreYouSure"),
                WSMsgBox.WSMSGBOX_TYPE_YESNO);
            // Any answer other than 1 returns without contacting the server.
            if(iAreYouSure != 1)
                return;

            m_DirReqData.setCommand(WSDirectoryData.CMD_DEL_ALL_FILES);
        }

        
        m_DirResData = TalkToWSDIRlet(m_DirReqData);
        DisplayFileList();
    }
        
    // -------------------------------------------------------------------------------

    private void ForwardSelected() throws IOException, ClassNotFoundException 
    {
        String[] FileList = GetSelection();
        if(FileList != null && FileList.length > 0)
        {
            // Get email addresses

            WSEmailAddressBox objectEmailBox = new WSEmailAddressBox(this, LoadString("strForward"), "");
            // An empty address sends nothing and leaves the table as it is.
            String strEmailTo = objectEmailBox.getAddress();

            if(strEmailTo.equals("") == false)
            {
                m_DirReqData.setMode(WSDirectoryData.MODE_QUARANTINE);
                m_DirReqData.setCommand(WSDirectoryData.CMD_FORWARD_FILES);        
                m_DirReqData.setDirPath(m_strDirectory);
                m_DirReqData.setEmailAddress(strEmailTo);
                m_DirReqData.setFileList(FileList);
                m_DirResData = TalkToWSDIRlet(m_DirReqData);
                DisplayFileList();
            }
        }
        else
            Refresh();
    }

    // -------------------------------------------------------------------------------

    // Opens the download URL of the given file in the browser.
    private void SaveOneSelectedFile(String strFileName) throws IOException, ClassNotFoundException
    {
        // Dir and File are URL-encoded, so names containing spaces or & keep their meaning in the
        // query string. The language value is appended as is.
        String UrlString = 
            m_strCodeBase + "servlet/WSDIRlet?" + 
            "Lang" + "=" + m_strLang + "&" +
            "Dir" + "=" + URLEncoder.encode(m_strDirectory) + "&" +
            "File" + "=" + URLEncoder.encode(strFileName);

        AppletLog("URL: " + UrlString);

        URL url = new URL(UrlString);
        // Hands the URL to the browser, targeting the window or frame named UpdateStatus, instead
        // of reading it here.
        getAppletContext().showDocument(url, "UpdateStatus");
    }


    // -------------------------------------------------------------------------------
    private void ViewOneSelectedFile() throws IOException, ClassNotFoundException
    {
        String[] FileList = GetSelection();
        // Only a selection of exactly one row is viewed. No selection or several rows trigger a
        // refresh instead.
        if(FileList != null && FileList.length == 1)
        {
            m_DirReqData.setMode(WSDirectoryData.MODE_QUARANTINE);
            m_DirReqData.setCommand(WSDirectoryData.CMD_VIEW_FILE);
            m_DirReqData.setDirPath(m_strDirectory);
            m_DirReqData.setFileList(FileList);
            m_DirResData = TalkToWSDIRlet(m_DirReqData);
            
            // m_strFileContents was filled during the call above.
            if(m_DirResData != null && m_DirResData.getStatus() == 0) // No errors attempt to create the text for viewing
            {
                int iFileSize = m_DirResData.getFileContentsSize();
                int iFileViewSize = m_DirResData.getFileViewSize();

                // Shows the received text with both the full size and the size received. If the
                // user chooses to save, the file is fetched through the browser download URL.
                WSViewerBox objectViewBox = new WSViewerBox(this, LoadString("strViewContents"), m_strFileContents, iFileSize, iFileViewSize, true);
                if(objectViewBox.bSaveFile == true)
                    SaveOneSelectedFile(FileList[0]);

                // Force garbage collection. 
                System.gc();
            }

            // The table keeps the old listing because this reply is not passed to DisplayFileList.
            // m_DirResData now holds the view reply, not a listing.
            DeselectAll();
        }
        else // Not a good selection, so implement a refresh
            Refresh();
    }
        
    // -------------------------------------------------------------------------------

    private void CheckPageUpState()
    {
        m_bPageUp = true;
        // Page up is possible whenever the offset is above 0.
        if(m_iPageOffset == 0)  
            m_bPageUp = false;
    }

    private void CheckPageDownState()
    {
        m_bPageDown = true;
        // (m_iPageOffset + m_iPageSize) Is the first item past the current page
        if((m_iPageOffset + m_iPageSize) >= m_iFileCount)
            m_bPageDown = false;
    }

    // -------------------------------------------------------------------------------

    private void Changed(boolean bBusy)
    {
        // Busy disables the four item-action buttons during a request. The refresh, goto and
        // paging buttons are not touched here.
        if(bBusy == true)
        {
            m_ButtonDiscardAll.setEnabled(false);
            m_ButtonView.setEnabled(false);
            m_ButtonDiscard.setEnabled(false);
            m_ButtonForward.setEnabled(false);
        }
        else
        {
            // View needs exactly one selected row, Discard and Forward need one or more, and
            // Discard All needs a non-empty listing.
            int iSelectedRowCount = m_Table.getSelectedRowCount();
            m_ButtonDiscardAll.setEnabled(true);

            if(m_iFileCount == 0)
                m_ButtonDiscardAll.setEnabled(false);

            if(iSelectedRowCount == 0)
            {
                m_ButtonView.setEnabled(false);
                m_ButtonDiscard.setEnabled(false);
                m_ButtonForward.setEnabled(false);
            }
            else if(iSelectedRowCount == 1)
            {
                m_ButtonView.setEnabled(true);
                m_ButtonDiscard.setEnabled(true);
                m_ButtonForward.setEnabled(true);
            }
            else
            {
                m_ButtonView.setEnabled(false);
                m_ButtonDiscard.setEnabled(true);
                m_ButtonForward.setEnabled(true);
            }
        }
    }

    // -------------------------------------------------------------------------------

   /**
    * Handle mouse releases on the buttons.
    */
    public void mouseReleased(MouseEvent e)
    {
        // Each button is tested in turn, and at most one matches the event's component.
        try
        {
            if(e.getComponent() == m_ButtonView)
            {
                Changed(true);
                ViewOneSelectedFile();
            }
            
            if(e.getComponent() == m_ButtonDiscard)
            {
                Changed(true);
                DeleteSelected();
            }

            if(e.getComponent() == m_ButtonDiscardAll)
            {
                Changed(true);
                DeleteAll();
            }

            if(e.getComponent() == m_ButtonForward)
            {
                Changed(true);
                ForwardSelected();
            }

            // Keeps the current offset and recomputes both page flags from the new count.
            if(e.getComponent() == m_ButtonRefresh)
            {
                Changed(true);
                Refresh();
                CheckPageUpState();
                CheckPageDownState();
                EnablePageButtons(true);
            }
            
            if(e.getComponent() == m_ButtonGoto)
            {
                // Reloads first so that m_iFileCount is current before the range is offered.
                Refresh();
                if(m_iFileCount > 0)
                {
                    WSGotoItemBox objectGotoItemBox = new WSGotoItemBox(this, LoadString("strGotoItem"), m_iFileCount);
                    int iGotoItemNum = objectGotoItemBox.getGotoItem();
                    AppletLog("Go to item " + iGotoItemNum);
                    // Numbers out of range leave the offset unchanged. For example, item 2501 sets
                    // the offset to 2500, so the page starts at that item rather than at a page
                    // boundary.
                    if(iGotoItemNum > 0 && iGotoItemNum <= m_iFileCount)
                        m_iPageOffset = iGotoItemNum - 1;  // Scroll 

                    Refresh();
                }
                CheckPageUpState();
                CheckPageDownState();
                EnablePageButtons(true);
            }

            if(e.getComponent() == m_ButtonPageUp)
            {
                // Steps back one page, clamped at 0. For example, offset 2500 becomes 500, and
                // offset 1500 becomes 0.
                m_iPageOffset -= m_iPageSize;
                if(m_iPageOffset <= 0)
                    m_iPageOffset = 0;
                Refresh();
                CheckPageUpState();
                CheckPageDownState();
                EnablePageButtons(true);
            }

            if(e.getComponent() == m_ButtonPageDown)
            {
                // Moves and reloads only if a next page exists.
                if((m_iPageOffset + m_iPageSize) < m_iFileCount)
                {
                    m_iPageOffset += m_iPageSize;
                    Refresh();
                }
                CheckPageUpState();
                CheckPageDownState();
                EnablePageButtons(true);
            }
        }
        catch(ClassNotFoundException c)
        {
            // Errors are only logged. Control still reaches SetModified and Changed(false) below,
            // so the buttons are re-enabled.
            AppletLog("QuarantineMan: ClassNotFoundException " + c.getMessage());
        }
        catch(IOException i)
        {
            AppletLog("QuarantineMan: IOException " + i.getMessage());
        }
        catch(Exception b)
        {
            AppletLog("QuarantineMan: Exception " + b.getMessage());
        }
        
        SetModified(true);
        Changed(false);
    }

    public void DoPut(){}
    public void mousePressed(MouseEvent e){}
    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){}
    public void mouseClicked(MouseEvent e)
    {
        // Double click on table?
        if(e.getComponent() == m_Table)
        {
            // A double click views the selected row, with the same busy bracket and error logging
            // as the View button.
            if(e.getClickCount() == 2)
            {
                Changed(true);
                try
                {
                    ViewOneSelectedFile();
                }
                catch (ClassNotFoundException clnfe)
                {
                  AppletLog("QuarantineMan: ClassNotFoundException " + clnfe.getMessage());
        
                }
                catch (IOException ioe)
                {
                    AppletLog("QuarantineMan: IOException " + ioe.getMessage());
                }
                catch (Exception e1)
                {
                  AppletLog("QuarantineMan: Exception " + e1.getMessage());
                }
                
                SetModified(true);
                Changed(false);
            }
        }
    }
 
}
