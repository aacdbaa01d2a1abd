/*
 * Creates one instance of each applet class in a fixed list, in turn, and hands each to
 * XMLDXAppletBase.ReleaseConstructorLock. Only after all of them have been constructed does it
 * enable and relabel the page's LogOn submit button through the browser's JavaScript bridge. If
 * the bridge call fails, the error is printed and the button is left as the page set it.
 */
import javax.swing.JApplet;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class  WSAppletPreLoader  extends JApplet
{
    public WSAppletPreLoader()
    {
    }

    
    public void init()
    {
        getContentPane().setBackground(AppletUtils.clrBackGround);
        
        System.err.println ("WSAppletPreLoader::init() Preloading BlackHoleList");
        // Each construction loads the class and runs its constructor before the log-on button
        // below is enabled; the instance is passed on and not kept here.
        XMLDXAppletBase.ReleaseConstructorLock( new BlackHoleList());
        
        System.err.println ("WSAppletPreLoader::init() Preloading ChannelFilter");
        XMLDXAppletBase.ReleaseConstructorLock (new ChannelFilter());
        
        System.err.println ("WSAppletPreLoader::init() Preloading ContentScanning");
        XMLDXAppletBase.ReleaseConstructorLock (new ContentScanning());
        
        System.err.println ("WSAppletPreLoader::init() Preloading DateField");
        XMLDXAppletBase.ReleaseConstructorLock (new DateField());
        
        System.err.println ("WSAppletPreLoader::init() Preloading DeferredEmailMan");
        XMLDXAppletBase.ReleaseConstructorLock (new DeferredEmailMan());
        
        System.err.println ("WSAppletPreLoader::init() Preloading EmailChannel");
        XMLDXAppletBase.ReleaseConstructorLock (new EmailChannel());
        
        System.err.println ("WSAppletPreLoader::init() Preloading LogChannel");
        XMLDXAppletBase.ReleaseConstructorLock (new LogChannel());
        
        System.err.println ("WSAppletPreLoader::init() Preloading NetObjectList");
        XMLDXAppletBase.ReleaseConstructorLock (new NetObjectList());
        
        System.err.println ("WSAppletPreLoader::init() Preloading QuarantineMan");
        XMLDXAppletBase.ReleaseConstructorLock (new QuarantineMan());
        
        System.err.println ("WSAppletPreLoader::init() Preloading SNMPChannel");
        XMLDXAppletBase.ReleaseConstructorLock (new SNMPChannel());
        
        System.err.println ("WSAppletPreLoader::init() Preloading TimZone");
        XMLDXAppletBase.ReleaseConstructorLock (new TimZone());
        
        System.err.println ("WSAppletPreLoader::init() Preloading URLList");
        XMLDXAppletBase.ReleaseConstructorLock (new URLList());
        
        System.err.println ("WSAppletPreLoader::init() Preloading NetObjectList");
        XMLDXAppletBase.ReleaseConstructorLock( new NetObjectList());
                
        // JSObject.getWindow and eval depend on the page's JavaScript bridge and on a LogOn form
        // with a submit1 field; a JSException or any other failure is printed and the button is
        // not changed.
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
