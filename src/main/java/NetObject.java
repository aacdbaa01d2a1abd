/*
 * Models one entry of a network settings list, which is a domain, a network address with mask, an
 * e-mail address, a relay list, a port map or a NIC, and converts it between three forms: a DOM
 * element, a one-line table string, and field values edited in an AddNetObject dialog. FromElement
 * reads the NetObjectType attribute and the ObjectAddress child (for a NIC also the mask,
 * broadcast and state children) and passes the text to one of the Make*Object factories, and
 * MakeElement writes that same shape back. FromDisplayString and MakeDisplayString do the same for
 * table text, guided by a type mask of the kinds the list allows. Each factory sets only the
 * fields of its own type, so m_iType decides which fields hold meaning.
 */
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NetObject
{
    /**
     * Each type is a separate bit so that masks can combine them, e.g. DOMAIN|NETWORK is 0x06;
     * UNKNOWN also takes a bit, 0x01.
     */
    public static final int NETOBJECT_TYPE_UNKNOWN     = 0x00000001;
    static final int NETOBJECT_TYPE_DOMAIN  		= 0x00000002;
    static final int NETOBJECT_TYPE_NETWORK		= 0x00000004;
    static final int NETOBJECT_TYPE_NIC		        = 0x00000008;
    static final int NETOBJECT_TYPE_EMAIL		= 0x00000010;
    static final int NETOBJECT_TYPE_RELAYLIST		= 0x00000020;
    static final int NETOBJECT_TYPE_PORTMAP		= 0x00000040;

    /**
     * FromElement ORs these bits, but MakeElement matches only the exact single values, so a
     * subtype of 0 writes no type or cname attribute.
     */
    static final int NETOBJECT_SUBTYPE_ETH0	        = 0x00000001;
    static final int NETOBJECT_SUBTYPE_ETH0_1	        = 0x00000002;

    int m_iType;
    int m_iSubType;

    String m_strDomainAddress;

    String m_strNetworkAddress;
    String m_strNetworkMask;

    /**
     * True only when the state text read in was "on", ignoring case.
     */
    boolean m_bOnState;
    String m_strNICAddress;
    String m_strNICMask;
    String m_strNetworkBroadcast;

    String  m_strEmailAddress;

    String m_strRelayDomain;
    String m_strRelayHostList;

    String  m_strPortMapPort;
    String  m_strPortMapOutBoundConnection;

    /**
     * Returns null when the node is null, is not an element, has no NetObjectType attribute, or
     * names a type that no branch below handles. A missing child yields "", and the network, relay
     * and port map factories need a separator in their text.
     */
    static NetObject FromElement(Node Ndx)
    {
	Element EleDx;
        int iType=NETOBJECT_TYPE_UNKNOWN;
        String str=null;
        NetObject NetObjectX=null;
        String strTemp=null;
		
        if(Ndx==null) return null;
        if(Node.ELEMENT_NODE!=Ndx.getNodeType()) return null;
        EleDx=((Element)Ndx);
		
        // This checks only that the attribute is present; GetTypeFromString then matches its value
        // by prefix.
        Attr AttrX=EleDx.getAttributeNode(g_strNetObjectType);
        if(null!=AttrX)
        {
            str=AttrX.getValue();
            iType=GetTypeFromString(str);	
        }
        else
        {
            return null;
        }
	
        if(NETOBJECT_TYPE_DOMAIN==iType)
        {
            NetObjectX=NetObject.MakeDomainObject(NetObject.GetNetObjectValue(EleDx,g_strObjectAddress));
        }
        if(NETOBJECT_TYPE_NETWORK==iType)
        {
            NetObjectX=MakeNetworkObject(NetObject.GetNetObjectValue(EleDx,g_strObjectAddress));
        }
        if(NETOBJECT_TYPE_EMAIL==iType)
        {
            NetObjectX=MakeEmailObject(GetNetObjectValue(EleDx,g_strObjectAddress));
        }
	if(NETOBJECT_TYPE_RELAYLIST==iType)
	{
            NetObjectX=MakeRelayListObject(GetNetObjectValue(EleDx,g_strObjectAddress));	
	}
	if(NETOBJECT_TYPE_PORTMAP==iType)
	{
            strTemp=GetNetObjectValue(EleDx,g_strObjectAddress);
            // MakeElement stores port maps with this prefix, so "*:25 relayhost" becomes "25
            // relayhost" before it is split.
            if(strTemp.startsWith(g_strPortMapXMLPrefix))
            {
                strTemp=strTemp.substring(g_strPortMapXMLPrefix.length(),strTemp.length());
            }
            NetObjectX=MakePortMapObject(strTemp);
        }

        if(NETOBJECT_TYPE_NIC==iType)
        {
            int iSubType=0;
            // Under the DOM API an absent attribute returns "", so the subtype stays 0.
            str=EleDx.getAttribute(g_strType);
            if(str!=null)
            {
                // The two names are distinct, so at most one bit gets set; matching ignores case,
                // so "ETH0" also counts.
                if(str.equalsIgnoreCase(g_strTypeNIC))  iSubType |= NETOBJECT_SUBTYPE_ETH0;
                if(str.equalsIgnoreCase(g_strTypeNIC_1))  iSubType |= NETOBJECT_SUBTYPE_ETH0_1;
            }
            // Any missing child becomes "", so a NIC with no state element is read as off.
            NetObjectX=MakeNicObject(iSubType,GetNetObjectValue(EleDx,g_strObjectAddress),GetNetObjectValue(EleDx,g_strObjectMask),GetNetObjectValue(EleDx,g_strObjectBroadcast),GetNetObjectValue(EleDx,g_strObjectState)); 
        }			
	
        return NetObjectX;
    }

    public static NetObject MakeDomainObject(String strDomain)
    {
	NetObject X;
		
	X=new NetObject();
	X.m_iType=NETOBJECT_TYPE_DOMAIN;
	X.m_strDomainAddress=strDomain.trim();	
	return X;		
    }

    static NetObject MakeNetworkObject(String strAddress)
    {
        NetObject X;
        int iIndx=0;
		
	X=new NetObject();
	X.m_iType=NETOBJECT_TYPE_NETWORK;
        iIndx=strAddress.indexOf(g_strNetworkSep);
	X.m_strNetworkAddress=strAddress.substring(0,iIndx);
        X.m_strNetworkMask=strAddress.substring(iIndx+g_strNetworkSep.length(),strAddress.length());
	X.m_strNetworkAddress=X.m_strNetworkAddress.trim();
        X.m_strNetworkMask=X.m_strNetworkMask.trim();
	return X;		
    }
    static NetObject MakeEmailObject(String strEmail)
    {
	NetObject X;
		
	X=new NetObject();
	X.m_iType=NETOBJECT_TYPE_EMAIL;
	X.m_strEmailAddress=strEmail.trim();	
	return X;		
    }
    /**
     * Splits at the first space, so the domain is the first word and the host list is everything
     * after it, e.g. "a.test hostA hostB" gives domain "a.test" and hosts "hostA hostB". As in
     * MakeNetworkObject, the separator must be present.
     */
    static NetObject MakeRelayListObject(String strList)
    {
	NetObject X;
        int iIndx=0;
		
	X=new NetObject();
	X.m_iType=NETOBJECT_TYPE_RELAYLIST;
        iIndx=strList.indexOf(g_strRelayListSep);
	X.m_strRelayDomain=strList.substring(0,iIndx);
        X.m_strRelayHostList=strList.substring(iIndx+g_strRelayListSep.length(),strList.length());
	X.m_strRelayDomain=X.m_strRelayDomain.trim();
        X.m_strRelayHostList=X.m_strRelayHostList.trim();
	return X;		
    }
    /**
     * Splits at the first space, e.g. "25 mail.test" gives port "25" and outbound connection
     * "mail.test"; the separator must be present.
     */
    static NetObject MakePortMapObject(String strList)
    {
	NetObject X;
        int iIndx=0;
		
	X=new NetObject();
	X.m_iType=NETOBJECT_TYPE_PORTMAP;
        iIndx=strList.indexOf(g_strPortMapSep);
	X.m_strPortMapPort=strList.substring(0,iIndx);
        X.m_strPortMapOutBoundConnection=strList.substring(iIndx+g_strPortMapSep.length(),strList.length());
	X.m_strPortMapPort=X.m_strPortMapPort.trim();
        X.m_strPortMapOutBoundConnection=X.m_strPortMapOutBoundConnection.trim();
	return X;		
    }

    /**
     * Every string is trimmed, and any state other than "on" in any case, "" included, leaves the
     * NIC off.
     */
    static NetObject MakeNicObject(int iSubType,String strAddress,String strMask,String strBroadCast,String strOnState)
    {
	NetObject X;
		
	X=new NetObject();
	X.m_iType=NETOBJECT_TYPE_NIC;
        X.m_iSubType=iSubType;
	X.m_bOnState=false;
        if(strOnState.equalsIgnoreCase("on")) X.m_bOnState=true;
	X.m_strNICAddress=strAddress.trim();
        X.m_strNICMask=strMask.trim();
        X.m_strNetworkBroadcast=strBroadCast.trim();
	return X;		
    }

    /**
     * Returns false, leaving the object unchanged, when run() returns false. Otherwise it adopts
     * the type from the dialog and copies that type's fields back. Fields of an earlier type are
     * not cleared, and a NIC copies no fields either way.
     */
    boolean Edit(XMLDXAppletBase pApplet, int iTypes, boolean bNew)
    {
        AddNetObject EditDlg=new AddNetObject(pApplet,true);
		
        EditDlg.m_NetObjectTypeMask=iTypes;
        EditDlg.m_bNew=bNew;
        // A new object passes only the allowed-type mask and the new flag, so the dialog starts
        // from its own values.
        if(false==bNew)
        {
            EditDlg.m_iType=m_iType;
            if(m_iType==NETOBJECT_TYPE_DOMAIN) EditDlg.m_str1=m_strDomainAddress.trim();
            if(m_iType==NETOBJECT_TYPE_NETWORK) 
            {
                EditDlg.m_str1=m_strNetworkAddress.trim();
                EditDlg.m_str2=m_strNetworkMask;
            }
            if(m_iType==NETOBJECT_TYPE_EMAIL)EditDlg.m_str1=m_strEmailAddress.trim();
            if(m_iType==NETOBJECT_TYPE_RELAYLIST)
            {
                EditDlg.m_str1=m_strRelayDomain.trim();
                EditDlg.m_str2=m_strRelayHostList.trim();
            }
            if(m_iType==NETOBJECT_TYPE_PORTMAP)
            {
                EditDlg.m_str1=m_strPortMapPort.trim();
                EditDlg.m_str2=m_strPortMapOutBoundConnection.trim();
            }
        }

        if(false==EditDlg.run()) return false;
            // The type is taken before the fields so that the branches below store the fields of
            // the kind the user picked.
            m_iType=EditDlg.m_iType;
        
        if(m_iType==NETOBJECT_TYPE_DOMAIN) m_strDomainAddress=EditDlg.m_str1.trim();
        if(m_iType==NETOBJECT_TYPE_NETWORK)
        {
            m_strNetworkAddress=EditDlg.m_str1.trim();
            m_strNetworkMask=EditDlg.m_str2;
        }
        if(m_iType==NETOBJECT_TYPE_EMAIL)m_strEmailAddress=EditDlg.m_str1.trim();
        if(m_iType==NETOBJECT_TYPE_RELAYLIST)
        {
            m_strRelayDomain=EditDlg.m_str1.trim();
            m_strRelayHostList=EditDlg.m_str2.trim();
        }
        if(m_iType==NETOBJECT_TYPE_PORTMAP)
        {
            m_strPortMapPort=EditDlg.m_str1.trim();
            m_strPortMapOutBoundConnection=EditDlg.m_str2.trim();
        }
	return true;
    }
	
    /**
     * Reverses MakeDisplayString for every kind but NIC, which GetTypeFromDisplayString never
     * returns. It returns null when the type cannot be told.
     */
    static NetObject FromDisplayString(String strDisplay,int iTypes)
    {
	int iType;
        int iIndx=0;
        NetObject X=null;
	String str=null;
	
        iType=GetTypeFromDisplayString(strDisplay,iTypes);
		
        if (NETOBJECT_TYPE_UNKNOWN==iType) return null;
        str=strDisplay.trim();
	if( (NETOBJECT_TYPE_RELAYLIST!=iType)&&(NETOBJECT_TYPE_PORTMAP!=iType)) 
        {
            iIndx=strDisplay.indexOf(g_strDisplayNameSep);
            str=strDisplay.substring(iIndx+1);
            str=str.trim();
        }	
		
	if(NETOBJECT_TYPE_DOMAIN==iType) X=MakeDomainObject(str);
	if(NETOBJECT_TYPE_NETWORK==iType) X=MakeNetworkObject(str);
        if(NETOBJECT_TYPE_EMAIL==iType) X=MakeEmailObject(str);
	if(NETOBJECT_TYPE_RELAYLIST==iType) X=MakeRelayListObject(str);
	if(NETOBJECT_TYPE_PORTMAP==iType) X=MakePortMapObject(str);
	return X;		
    }
	
    /**
     * Builds label + space + value. A relay list's label is its domain, giving "a.test hostA
     * hostB", which FromDisplayString splits back. A domain in a list without NETWORK gets an
     * empty label, giving " a.test", which FromDisplayString reads as "a.test". A NIC gets the
     * label "NETOBJECT_TYPE_UNKNOWN" and an empty value.
     */
    String MakeDisplayString(int iTypes)
    {
	String strType=null;
	String strTemp=null;
		
        strType=GetDisplayStringFromType(m_iType,iTypes);
		
        strType+=g_strDisplayNameSep;
	strTemp="";
        if(NETOBJECT_TYPE_NETWORK==m_iType) strTemp=(m_strNetworkAddress.trim())+g_strNetworkSep+(m_strNetworkMask.trim());	
        if(NETOBJECT_TYPE_DOMAIN==m_iType) strTemp=m_strDomainAddress;	
	if(NETOBJECT_TYPE_EMAIL==m_iType) strTemp=m_strEmailAddress;
	if(NETOBJECT_TYPE_RELAYLIST==m_iType) strTemp=m_strRelayHostList;
	if(NETOBJECT_TYPE_PORTMAP==m_iType) strTemp=m_strPortMapOutBoundConnection;
        strType+=strTemp;
        return strType;		
    }
    /**
     * The same values as MakeDisplayString but with no label; a NIC gives "".
     */
    String GetDisplayString()
    {
        String strTemp=null;
		
    	strTemp="";
        if(NETOBJECT_TYPE_NETWORK==m_iType) strTemp=(m_strNetworkAddress.trim())+g_strNetworkSep+(m_strNetworkMask.trim());	
        if(NETOBJECT_TYPE_DOMAIN==m_iType) strTemp=m_strDomainAddress;	
	if(NETOBJECT_TYPE_EMAIL==m_iType) strTemp=m_strEmailAddress;
	if(NETOBJECT_TYPE_RELAYLIST==m_iType) strTemp=m_strRelayHostList;
	if(NETOBJECT_TYPE_PORTMAP==m_iType) strTemp=m_strPortMapOutBoundConnection;
        return strTemp;		
    }

    /**
     * Writes the NetObjectType keyword that GetTypeFromString reads back and a readable type
     * attribute. The ObjectAddress text is joined in the same form that the factories split, and
     * port maps get the "*:" prefix that FromElement strips.
     */
    Element MakeElement(Document Doc)
    {
	Element Ele;
	Node Ndx;
	
        Ele=Doc.createElement(g_strNetObject);
	Ele.setAttribute(g_strNetObjectType,NetObject.GetStringFromType(m_iType));
	if(NETOBJECT_TYPE_NETWORK==m_iType)
	{
            Ele.setAttribute(g_strType,g_strTypeNetwork);
            Ndx=Doc.createElement(g_strObjectAddress);
            Ndx.appendChild(Doc.createTextNode(m_strNetworkAddress+g_strNetworkSep+m_strNetworkMask));
            Ele.appendChild(Ndx);
        }
	if(NETOBJECT_TYPE_DOMAIN==m_iType)
	{
            Ele.setAttribute(g_strType,g_strTypeDomain);
            Ndx=Doc.createElement(g_strObjectAddress);
            Ndx.appendChild(Doc.createTextNode(m_strDomainAddress));
            Ele.appendChild(Ndx);
        }
	if(NETOBJECT_TYPE_EMAIL==m_iType)
	{
            Ele.setAttribute(g_strType,g_strTypeEmail);
            Ndx=Doc.createElement(g_strObjectAddress);
            Ndx.appendChild(Doc.createTextNode(m_strEmailAddress));
            Ele.appendChild(Ndx);
        }
	if(NETOBJECT_TYPE_RELAYLIST==m_iType)
	{
            Ele.setAttribute(g_strType,g_strTypeRelayList);
            Ndx=Doc.createElement(g_strObjectAddress);
            Ndx.appendChild(Doc.createTextNode(m_strRelayDomain+g_strRelayListSep+m_strRelayHostList));
            Ele.appendChild(Ndx);
        }
	if(NETOBJECT_TYPE_PORTMAP==m_iType)
	{
            Ele.setAttribute(g_strType,g_strTypePortMap);
            Ndx=Doc.createElement(g_strObjectAddress);
            Ndx.appendChild(Doc.createTextNode(g_strPortMapXMLPrefix+m_strPortMapPort+g_strPortMapSep+m_strPortMapOutBoundConnection));
            Ele.appendChild(Ndx);
        }

	if(NETOBJECT_TYPE_NIC==m_iType)
	{
            switch(m_iSubType){
            case NETOBJECT_SUBTYPE_ETH0:
                Ele.setAttribute(g_strType,g_strTypeNIC);
                Ele.setAttribute(g_strCName,g_strTypeNIC);
                break;
            case NETOBJECT_SUBTYPE_ETH0_1:
                Ele.setAttribute(g_strType,g_strTypeNIC_1);
                Ele.setAttribute(g_strCName,g_strTypeNIC_1);
                break;
            }
            Element EleTemp;
	    EleTemp=Doc.createElement(g_strObjectAddress);
            EleTemp.setAttribute(g_strCName,g_strIPAddress);
            EleTemp.setAttribute(g_strWSN,g_strHostIPAddress);
            // Only the eth0 address carries the check attribute.
            if(m_iSubType==NETOBJECT_SUBTYPE_ETH0) EleTemp.setAttribute(g_strCheck,g_strMakeSame);
            AppletUtils.SetElementText(Doc,EleTemp,m_strNICAddress); 
            Ele.appendChild(EleTemp);
            EleTemp=Doc.createElement(g_strObjectMask);
            AppletUtils.SetElementText(Doc,EleTemp,m_strNICMask); 
            Ele.appendChild(EleTemp);
            EleTemp=Doc.createElement(g_strObjectBroadcast);
            AppletUtils.SetElementText(Doc,EleTemp,m_strNetworkBroadcast); 
            Ele.appendChild(EleTemp);
            EleTemp=Doc.createElement(g_strObjectState);
            // Writes "on" or "off", which MakeNicObject reads back.
            if(m_bOnState) AppletUtils.SetElementText(Doc,EleTemp,"on");
            else AppletUtils.SetElementText(Doc,EleTemp,"off"); 
            Ele.appendChild(EleTemp);
	}
		
	return Ele;
    }

    /**
     * Matches keywords by prefix after trimming, case-sensitively, so "DOMAIN x" gives DOMAIN and
     * "domain" gives UNKNOWN. No keyword is a prefix of another, so the order of the tests does
     * not change the result.
     */
    static int GetTypeFromString(String str)
    {
	str=str.trim();
	
	if(str.startsWith(g_strEmail)) return NETOBJECT_TYPE_EMAIL;
	if(str.startsWith(g_strNetwork)) return NETOBJECT_TYPE_NETWORK;
	if(str.startsWith(g_strDomain)) return NETOBJECT_TYPE_DOMAIN;	
	if(str.startsWith(g_strRelayList)) return NETOBJECT_TYPE_RELAYLIST;	
	if(str.startsWith(g_strPortMap)) return NETOBJECT_TYPE_PORTMAP;	
	if(str.startsWith(g_strNIC)) return NETOBJECT_TYPE_NIC;	
		
        return NETOBJECT_TYPE_UNKNOWN;
    }
	
    /**
     * Reverses GetTypeFromString; any other value gives the literal "NETOBJECT_TYPE_UNKNOWN",
     * which starts with no keyword and so maps back to UNKNOWN.
     */
    static String GetStringFromType(int iTypes)
    {
	String str="";
	switch(iTypes){
        case NETOBJECT_TYPE_DOMAIN: str=g_strDomain; break;	
	case NETOBJECT_TYPE_NETWORK: str=g_strNetwork; break;
        case NETOBJECT_TYPE_EMAIL: str=g_strEmail; break;
	case NETOBJECT_TYPE_NIC: str=g_strNIC; break;
	case NETOBJECT_TYPE_RELAYLIST: str=g_strRelayList; break;
	case NETOBJECT_TYPE_PORTMAP: str=g_strPortMap; break;
	default: str="NETOBJECT_TYPE_UNKNOWN";break;	
        }
        return str;
    }
	
    /**
     * Instance method because the relay and port map labels come from this object's fields and not
     * from fixed text. A domain gets a label only when the mask also allows networks; a NIC
     * reaches default.
     */
    String GetDisplayStringFromType(int iTypes,int iMask)
    {
		String str="";
		
                switch(iTypes){
		case NETOBJECT_TYPE_DOMAIN: 
			if(0!=(iMask&NETOBJECT_TYPE_NETWORK)) str=g_strDisplayDomain;
			else str="";
                                        break;	
		case NETOBJECT_TYPE_NETWORK: str=g_strDisplayNetwork; break;
		case NETOBJECT_TYPE_EMAIL: str=g_strDisplayEmail; break;
		case NETOBJECT_TYPE_RELAYLIST: 
			if(0!=(iMask&NETOBJECT_TYPE_RELAYLIST)) return m_strRelayDomain;
			else str="";
		//Forward into Port Map
                case NETOBJECT_TYPE_PORTMAP: 
			if(0!=(iMask&NETOBJECT_TYPE_PORTMAP)) return m_strPortMapPort;
		// Also reached from the PORTMAP case when the mask lacks PORTMAP.
		default: str="NETOBJECT_TYPE_UNKNOWN";break;	
		}
		return str;
    }

    /**
     * The mask decides before the text: any mask with RELAYLIST treats every string as a relay
     * list, then PORTMAP as a port map, since those strings carry no label. A domain carries none
     * either when networks do not share the list, so an unlabelled string is a domain when the
     * mask allows one.
     */
    static int GetTypeFromDisplayString(String str,int iMask)
    {
	str=str.trim();
	
	if(0!=(iMask&NETOBJECT_TYPE_RELAYLIST)) return NETOBJECT_TYPE_RELAYLIST;
	if(0!=(iMask&NETOBJECT_TYPE_PORTMAP)) return NETOBJECT_TYPE_PORTMAP;
	if(str.startsWith(g_strDisplayEmail)) return NETOBJECT_TYPE_EMAIL;
	if(str.startsWith(g_strDisplayNetwork)) return NETOBJECT_TYPE_NETWORK;
	if(str.startsWith(g_strDisplayDomain)) return NETOBJECT_TYPE_DOMAIN;
	if(0!=(iMask&NETOBJECT_TYPE_DOMAIN)) return NETOBJECT_TYPE_DOMAIN;
		
        return NETOBJECT_TYPE_UNKNOWN;
    }
	
    /**
     * Scans direct children only and stops at the first element whose tag equals strTag exactly.
     * Inside it the last text node wins, so text split over several nodes returns only its final
     * piece. The result is "" when there is no such child or it has no text.
     */
    static String GetNetObjectValue(Element Ele,String strTag)
    {
        String strValue="";
	Node Ndx=null;
	Element Ele2=null;
	
	Ndx=Ele.getFirstChild();
	while(null!=Ndx)
	{
            if(Node.ELEMENT_NODE==Ndx.getNodeType())
            {
                Ele2=(Element)Ndx;
                if(0==strTag.compareTo(Ele2.getTagName()))
                {
                    Node Ndx2=Ele2.getFirstChild();
                    while(null!=Ndx2)
                    {
                        if(Node.TEXT_NODE==Ndx2.getNodeType())
                        {
                            strValue=Ndx2.getNodeValue();
                        }
                        Ndx2=Ndx2.getNextSibling();
                    }
                    break;
                }								
            }
            Ndx=Ndx.getNextSibling();
	}
		
	return strValue;
    }

    /**
     * Tests each keyword as a substring, so order and delimiter don't matter: "DOMAIN|NETWORK"
     * gives 0x06 and "" gives 0.
     */
    public static int GetTypesAllowed(String str)
    {
	int iResult=0;
	
	if(-1!=str.indexOf(g_strDomain)) iResult|=NETOBJECT_TYPE_DOMAIN;
	if(-1!=str.indexOf(g_strNetwork)) iResult|=NETOBJECT_TYPE_NETWORK;
	if(-1!=str.indexOf(g_strEmail)) iResult|=NETOBJECT_TYPE_EMAIL;
	if(-1!=str.indexOf(g_strNIC)) iResult|=NETOBJECT_TYPE_NIC;
	if(-1!=str.indexOf(g_strRelayList)) iResult|=NETOBJECT_TYPE_RELAYLIST;
	if(-1!=str.indexOf(g_strPortMap)) iResult|=NETOBJECT_TYPE_PORTMAP;
	
	return iResult;
    }

    /**
     * Relay lists win over port maps; otherwise DOMAIN is returned even when the mask lacks it,
     * e.g. a mask of EMAIL alone gives DOMAIN.
     */
    public static int GetDefaultNewType(int ObjectTypeMask)
    {
        int iResult=NETOBJECT_TYPE_DOMAIN;
	
        //If relay allowed
        if(0!=(ObjectTypeMask&NETOBJECT_TYPE_RELAYLIST))
        {
            iResult=NETOBJECT_TYPE_RELAYLIST;
            return iResult;
        }
	
        //If port map allowed
        if(0!=(ObjectTypeMask&NETOBJECT_TYPE_PORTMAP)) 
        {
            iResult=NETOBJECT_TYPE_PORTMAP;
            return iResult;
        }

        return iResult;
    }

    /**
     * Column 0 gets the first title, any other number the second. Relay lists are checked before
     * port maps, then domain with network, then domain with e-mail and network, and the domain
     * titles are the fallback.
     */
    public static String GetColumnTitles(XMLDXAppletBase pApplet,int iColumnNumber,int ObjectTypeMask)
    {
        //Is this for Relay List
        if(0!=(ObjectTypeMask&NETOBJECT_TYPE_RELAYLIST))
        {
            if(iColumnNumber==0)
            {
                return pApplet.LoadString("tableList_Relay_Col_1_Name");		
            }
            else
            {
                return pApplet.LoadString("tableList_Relay_Col_2_Name");		
            }	
        }

        //Is this for PortMap	
        if(0!=(ObjectTypeMask & NETOBJECT_TYPE_PORTMAP))
        {
            if(iColumnNumber==0)
            {
                return pApplet.LoadString("tableList_Port_Col_1_Name");		
            }
            else
            {
                return pApplet.LoadString("tableList_Port_Col_2_Name");		
            }	
        }

        //if domain & network allowed, without email
        if( (0!=(ObjectTypeMask&NETOBJECT_TYPE_DOMAIN))&&(0!=(ObjectTypeMask&NETOBJECT_TYPE_NETWORK))&&(0==(ObjectTypeMask&NETOBJECT_TYPE_EMAIL)))
        {
            if(iColumnNumber==0)
            {
                return pApplet.LoadString("tableList_Type_Col_1_Name");		
            }
            else
            {
                return pApplet.LoadString("tableList_Type_Col_2_Name");		
            }
        }
	
        //if domain & email & network allowed
        if( (0!=(ObjectTypeMask&NETOBJECT_TYPE_DOMAIN))&&(0!=(ObjectTypeMask&NETOBJECT_TYPE_EMAIL))&&(0!=(ObjectTypeMask&NETOBJECT_TYPE_NETWORK)))
        {
            if(iColumnNumber==0)
            {
                return pApplet.LoadString("tableList_NetEmail_Col_1_Name");					
            }
            else
            {
                return pApplet.LoadString("tableList_NetEmail_Col_2_Name");		
            }
        }

        //Domain 
        if(iColumnNumber==0)
        {
            return pApplet.LoadString("tableList_Domain_Col_1_Name");
        }
        else
        {
            return pApplet.LoadString("tableList_Domain_Col_2_Name");
        }
	
    }
	
    /**
     * Tag and attribute names of the XML form read by FromElement and written by MakeElement.
     */
    static String g_strNetObject="NetObject";
    static String g_strNetObjectType="NetObjectType";
    static String g_strType="type";
    static String g_strObjectAddress="ObjectAddress";
    static String g_strObjectBroadcast="ObjectBroadcast";
    static String g_strObjectMask="ObjectNetMask";
    static String g_strObjectState="ObjectState";
    static String g_strTypeDomain="Domain Name";
    static String g_strTypeNetwork="Network";
    static String g_strTypeEmail="E-mail Address";
    static String g_strTypeNIC="eth0";
    static String g_strTypeNIC_1="eth0-1";
    static String g_strTypeRelayList="RelayList";
    static String g_strTypePortMap="PortMap";
    static String g_strTypeAddress="Address";
	
    static String g_strCName="cname";
    static String g_strIPAddress="IPAddress";
    static String g_strSubnetMask="SubnetMask";
    
    static String g_strWSN="wsn";
    static String g_strHostIPAddress="host-ip-address";
    
    static String g_strCheck="check";
    static String g_strMakeSame="makesame";
	
    /**
     * Keywords for the NetObjectType attribute and for the type-list strings read by
     * GetTypesAllowed.
     */
    static String g_strDomain="DOMAIN";
    static String g_strNetwork="NETWORK";
    static String g_strEmail="EMAIL";
    static String g_strNIC="NIC";
    static String g_strRelayList="RELAYLIST";
    static String g_strPortMap="PORTMAP";
	
    static String g_TypeDelimiter="|";
    
    static String g_strPortMapXMLPrefix="*:";
	
    /**
     * Each display label ends in a space, which is what FromDisplayString splits on to drop the
     * label.
     */
    static String g_strDisplayDomain="Domain ";
    static String g_strDisplayNetwork="Network ";
    static String g_strDisplayEmail="eMail ";
    static String g_strDisplayNIC="Nic ";
    static String g_strDisplayRelayList="RelayList ";
    static String g_strDisplayPortMap="PortMap ";
	
    /**
     * Relay lists and port maps also split on a space, so their first word is the domain or port
     * and the rest is the value; networks split on ":".
     */
    static String g_strDisplayNameSep=" ";
    static String g_strNetworkSep=":";
    
    static String g_strPortMapSep=" ";

    static String g_strRelayListSep = " ";
}
