/*
 * Builds a day/month/year picker from three combo boxes added to a caller's container, checks the
 * chosen date strictly and reports it as a Calendar. Each combo change runs actionPerformed, which
 * calls isValid to rebuild m_Calendar, tints the day combo yellow when the date does not exist and
 * then forwards the event to the optional parent listener. getDate only returns what the last
 * isValid call stored, so callers run isValid first; until then, or after a failed check, it is
 * null. Combo indices map to values by fixed offsets: day is index+1, month is the index as
 * Calendar.MONTH, and year is index+2000.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;

public class  SetDateField implements ActionListener
{

    public JComboBox    m_ComboDay;
    public JComboBox    m_ComboMonth;
    public JComboBox    m_ComboYear;
    /**
     * Result of the last successful isValid, otherwise null; getDate returns it as is.
     */
    Calendar            m_Calendar;
    /**
     * Day combo's original background, captured in the constructor so actionPerformed can undo the
     * yellow warning.
     */
    Color               m_color;

    /**
     * Told about every combo change after the date check; null means no forwarding.
     */
    ActionListener      m_ParentListener = null;

    /**
     * Uses the tag as a string resource key and falls back to the tag itself, so "Jan" is shown
     * untranslated when LoadString returns null.
     */
    String
    getTagName( XMLDXAppletBase pBase, String tag )
    {
        String name = pBase.LoadString( tag );
        if ( null == name )
            return tag;
        return name;
    }

    public boolean isValid()
    {
        int year   = ( m_ComboYear.getSelectedIndex() + 2000 );
        int month  = m_ComboMonth.getSelectedIndex();
        int day    = ( m_ComboDay.getSelectedIndex() + 1 );
        
        // Cleared first so a failed check leaves getDate returning null rather than an older date.
        m_Calendar = null;

        try 
        {
            Calendar cal = Calendar.getInstance();
            // Non-lenient mode makes impossible fields throw instead of rolling over; for example
            // day index 29, month index 1, year index 24 (30 Feb 2024) would otherwise become 1
            // Mar.
            cal.setLenient( false );
            cal.set( year, month, day,  0, 0, 0 );
            // set only stores the fields; getTime forces the calendar to compute them and is where
            // an impossible date throws.
            cal.getTime();
            m_Calendar = cal;
        }
        catch ( Exception e )
        {
            return false;
        }

        return true;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        // The warning colour always goes on the day combo, even when the month or year made the
        // date invalid.
        if ( !isValid() )
            m_ComboDay.setBackground( Color.yellow );
        else
            m_ComboDay.setBackground( m_color );

        if ( null != m_ParentListener )
            m_ParentListener.actionPerformed( evt );
    }
    
    public SetDateField( Container pContainer,
                         XMLDXAppletBase pBase, 
                         ActionListener listenerParent, 
                         String suffix,
                         GregorianCalendar cal )
    {
        m_ParentListener = listenerParent;

        m_ComboDay = new JComboBox();
        pBase.SetBounds( m_ComboDay, suffix + "_comboDay" );
        pContainer.add( m_ComboDay );
        // Index i-1 holds day i, matching the +1 in isValid.
        for ( int i = 1; i <= 31; i++ )
            m_ComboDay.addItem( "" + i );
    
        m_ComboMonth = new JComboBox();
        pBase.SetBounds( m_ComboMonth, suffix + "_comboMonth" );
        pContainer.add( m_ComboMonth );
        // Order must stay January to December because isValid uses the index directly as
        // Calendar.MONTH.
        m_ComboMonth.addItem( getTagName( pBase, "Jan" ) );
        m_ComboMonth.addItem( getTagName( pBase,  "Feb" ) );
        m_ComboMonth.addItem( getTagName( pBase,  "Mar" ) );
        m_ComboMonth.addItem( getTagName( pBase,  "Apr" ) );
        m_ComboMonth.addItem( getTagName( pBase,  "May" ) );
        m_ComboMonth.addItem( getTagName( pBase,  "Jun" ) );
        m_ComboMonth.addItem( getTagName( pBase,  "Jul" ) );
        m_ComboMonth.addItem( getTagName( pBase,  "Aug" ) );
        m_ComboMonth.addItem( getTagName( pBase,  "Sep" ) );
        m_ComboMonth.addItem( getTagName( pBase,  "Oct" ) );
        m_ComboMonth.addItem( getTagName( pBase,  "Nov" ) );
        m_ComboMonth.addItem( getTagName( pBase,  "Dec" ) );

        m_ComboYear = new JComboBox();
        pBase.SetBounds( m_ComboYear, suffix + "_comboYear" );
        pContainer.add( m_ComboYear );

        // Years offered in the combo, the index is the offset from initialYear
        int initialYear = 2000;
        int finalYear   = 2035;
        // The upper bound is exclusive, so the list runs 2000 to 2034, 35 entries.
        for ( int i = initialYear; i < finalYear; i++ )
            m_ComboYear.addItem( "" + i );

        if ( null != cal )
        {
            // Preselection runs before the listeners are attached, so it triggers no validation or
            // parent callback.
            m_ComboDay.setSelectedIndex  ( cal.get( Calendar.DATE ) - 1 );
            m_ComboMonth.setSelectedIndex( cal.get( Calendar.MONTH ) );
            m_ComboYear.setSelectedIndex ( cal.get( Calendar.YEAR ) - initialYear );
        }
                        
        // Even with a preselected date, getDate stays null until isValid runs.
        m_Calendar = null;

        m_ComboDay.addActionListener( this );
        m_ComboMonth.addActionListener( this );
        m_ComboYear.addActionListener( this );

        m_color    = m_ComboDay.getBackground();

    }

    public Calendar getDate()
    {
        return m_Calendar;
    }


    public String getDay()
    {
        // Returns the day text, "1" to "31", whether or not the full date is valid.
        return m_ComboDay.getSelectedItem().toString();
    }

    // The combo index starts from 0, the returned month number from 1
    public String getMonthNumber()
    {
        int m = (m_ComboMonth.getSelectedIndex() +1);
        
        return ("" + m);
    }
    
    public String getYear()
    {
       return m_ComboYear.getSelectedItem().toString();
    }
    
}
