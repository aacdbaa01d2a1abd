/*
 * Carries one directory request or reply as a Serializable bean: a mode and a command code select
 * the operation, and the other fields hold status, sizes, paging and per-file lists. Each field is
 * reached only through its own getter and setter pair, which store and return values without
 * checks or conversion, so what one side sets is exactly what the other reads back. Integer fields
 * start at 0, m_bMoreData at false and object fields at null until set.
 */
import java.io.Serializable;

public class WSDirectoryData implements Serializable {

	// Public members
	// Modes
	public static final int MODE_DEFERRALS = 1;
	/**
	 * Mode codes start at 1, so the unset default of 0 in m_iMode matches neither mode.
	 */
	public static final int MODE_QUARANTINE = 2;
	
	// Commands
	public static final int CMD_GET_DIRECTORY = 1;
	/**
	 * Command codes run from 1 to 8, and the unset default of 0 in m_iCommand matches none of
	 * them.
	 */
	public static final int CMD_DEL_FILES = 2;
	public static final int CMD_VIEW_FILE = 3;
	public static final int CMD_RETRY_ALL = 4;
	public static final int CMD_FORWARD_FILES = 5;
	public static final int CMD_SAVE_FILE = 6;
	public static final int CMD_DEL_ALL_FILES = 7;
	public static final int CMD_DEL_SOME_FILES = 8;
	
	// Private members
	private int		m_iMode = 0;
	private int		m_iCommand = 0;
	private int		m_iStatus = 0;
	private int		m_iFileContentsSize = 0;
	private int		m_iFileViewSize = 0;
	private int		m_iFileCount = 0;
	/**
	 * Paging values are kept as given; nothing ties m_iPageOffset or m_iPageSize to m_iFileCount
	 * or to the array lengths.
	 */
	private int		m_iPageOffset = 0;
	private int		m_iPageSize = 0;
	private boolean	m_bMoreData = false;
	private String	m_strDirPath = null;
	private String	m_strEmailAddress = null;
	/**
	 * Nothing here checks that the five String arrays match each other or m_iFileCount in length,
	 * so code that indexes them together must check each length itself.
	 */
	private String	m_strFileList[] = null;
	private String	m_strSentList[] = null;
	private String	m_strFromList[] = null;
	private String	m_strToList [] = null;
	private String	m_strSubjectList[] = null;
	
	// Mode
	public int getMode(){
		return m_iMode;
	}
	
	public void setMode(int nMode){
		m_iMode = nMode;
	}
	
	// Command
	public int getCommand(){
		return m_iCommand;
	}
	
	public void setCommand(int nCmd){
		m_iCommand = nCmd;
	}

	// Status
	public int getStatus(){
		return m_iStatus;
	}
	
	public void setStatus(int nStatus){
		m_iStatus = nStatus;
	}
	
	// File Count
	public int getFileCount(){
		return m_iFileCount;
	}

	public void setFileCount(int nFileCount){
		m_iFileCount = nFileCount;
	}
	
	// Page Offset
	public int getPageOffset(){
		return m_iPageOffset;
	}

	public void setPageOffset(int nPageOffset){
		m_iPageOffset = nPageOffset;
	}
	
	// Page Size
	public int getPageSize(){
		return m_iPageSize;
	}

	public void setPageSize(int nPageSize){
		m_iPageSize = nPageSize;
	}
	
	// Directory Path
	public String getDirPath(){
		return m_strDirPath;
	}

	public void setDirPath(String strDirPath){
		m_strDirPath = strDirPath;
	}

	// File Names
	public String[] getFileList(){
		return m_strFileList;
	}

	public void setFileList(String[] strFileList){
		// Keeps the caller's array reference rather than a copy, so later writes to that array
		// show through getFileList; the other list setters work the same way.
		m_strFileList = strFileList;
	}

	// Sent People
	public String[] getEmailSentList(){
		return m_strSentList;
	}

	public void setEmailSentList(String[] strSentList){
		m_strSentList = strSentList;
	}

	// From People
	public String[] getEmailFromList(){
		return m_strFromList;
	}

	public void setEmailFromList(String[] strFromList){
		m_strFromList = strFromList;
	}

	// To People
	public String[] getEmailToList(){
		return m_strToList;
	}

	public void setEmailToList(String[] strToList){
		m_strToList = strToList;
	}

	// Subjects
	public String[] getEmailSubjectList(){
		return m_strSubjectList;
	}

	public void setEmailSubjectList(String[] strSubjectList){
		m_strSubjectList = strSubjectList;
	}

	// File Contents Size
	public int getFileContentsSize(){
		return m_iFileContentsSize;
	}
	
	public void setFileContentsSize(int nSize){
		m_iFileContentsSize = nSize;
	}
	
	// File View Size
	public int getFileViewSize(){
		return m_iFileViewSize;
	}
	
	public void setFileViewSize(int nSize){
		m_iFileViewSize = nSize;
	}
	
	// Email Address
	public String getEmailAddress(){
		return m_strEmailAddress;
	}
	
	public void setEmailAddress(String strEmailAddress){
		m_strEmailAddress = strEmailAddress;
	}
	
	// More Data
	public boolean getMoreData(){
		return m_bMoreData;
	}
	
	public void setMoreData(boolean bMoreData){
		m_bMoreData = bMoreData;
	}
}
