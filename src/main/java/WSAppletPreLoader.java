import javax.swing.JApplet;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

/**
 * Constructs each configuration applet once at page load, then enables the log on button.
 */
public class  WSAppletPreLoader  extends JApplet
{
    public WSAppletPreLoader()
    {
    }

    
    public void init()
    {
        getContentPane().setBackground(AppletUtils.clrBackGround);
        
        // The constructors run outside the try block, so an exception from any of them ends init
        // before the log on button is enabled.
        System.err.println ("WSAppletPreLoader::init() Preloading BlackHoleList");
        XMLDXAppletBase.ReleaseConstructorLock( new BlackHoleList());
        BlackHoleList oBlackHoleList = null;
        
        System.err.println ("WSAppletPreLoader::init() Preloading ChannelFilter");
        XMLDXAppletBase.ReleaseConstructorLock (new ChannelFilter());
        ChannelFilter oChannelFilter = null;
        
        System.err.println ("WSAppletPreLoader::init() Preloading ContentScanning");
        XMLDXAppletBase.ReleaseConstructorLock (new ContentScanning());
        ContentScanning oContentScanning = null;
        
        System.err.println ("WSAppletPreLoader::init() Preloading DateField");
        XMLDXAppletBase.ReleaseConstructorLock (new DateField());
        DateField oDateField = null;
        
        System.err.println ("WSAppletPreLoader::init() Preloading DeferredEmailMan");
        XMLDXAppletBase.ReleaseConstructorLock (new DeferredEmailMan());
        DeferredEmailMan oDeferredEmailMan = null;
        
        System.err.println ("WSAppletPreLoader::init() Preloading EmailChannel");
        XMLDXAppletBase.ReleaseConstructorLock (new EmailChannel());
        EmailChannel oEmailChannel = null;
        
        System.err.println ("WSAppletPreLoader::init() Preloading LogChannel");
        XMLDXAppletBase.ReleaseConstructorLock (new LogChannel());
        LogChannel oLogChannel = null;
        
        System.err.println ("WSAppletPreLoader::init() Preloading NetObjectList");
        XMLDXAppletBase.ReleaseConstructorLock (new NetObjectList());
        NetObjectList oNetObjectList = null;
        
        System.err.println ("WSAppletPreLoader::init() Preloading QuarantineMan");
        XMLDXAppletBase.ReleaseConstructorLock (new QuarantineMan());
        QuarantineMan oQuarantineMan = null;
        
        System.err.println ("WSAppletPreLoader::init() Preloading SNMPChannel");
        XMLDXAppletBase.ReleaseConstructorLock (new SNMPChannel());
        SNMPChannel oSNMPChannel = null;
        
        System.err.println ("WSAppletPreLoader::init() Preloading TimZone");
        XMLDXAppletBase.ReleaseConstructorLock (new TimZone());
        TimZone oTimZone = null;
        
        System.err.println ("WSAppletPreLoader::init() Preloading URLList");
        XMLDXAppletBase.ReleaseConstructorLock (new URLList());
        URLList oURLList = null;
        
        // NetObjectList is constructed a second time here.
        System.err.println ("WSAppletPreLoader::init() Preloading NetObjectList");
        XMLDXAppletBase.ReleaseConstructorLock( new NetObjectList());
        oNetObjectList = null;
                
        // getWindow or eval fails outside a browser page or without a LogOn form. The error is
        // only printed, and the button stays as the page left it.
        try
        {
           // Get a reference to the applet's JavaScript interface.

           JSObject win = JSObject.getWindow (this);

           // Enable the log on button now that the applets are preloaded
           win.eval( "document.LogOn.submit1.disabled=false" );
           win.eval( "document.LogOn.submit1.value='Log on'");

        }
        catch (JSException ex)
        {
          System.err.println( "WSAppletPreLoader:: Caught JSObject:" + ex.getMessage() );
        }
        catch (Exception ex)
        {
          System.out.println( "WSAppletPreLoader:: Caught an exception: " + ex );
        }

        
    }            
}
