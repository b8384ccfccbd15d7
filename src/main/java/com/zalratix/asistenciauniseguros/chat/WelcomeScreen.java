/*
 * Builds a paged welcome screen with a row of dot indicators and a back/skip and a next button
 * below the pages, and moves the user through it until the flow is finished. The constructor picks
 * one of two layouts from flowMode: in SHOW_JUST_PRIVACY_POLICY only dot4–dot7 exist and
 * addDeferredPages adds the pages p4–p7; otherwise p1–p3 are added at once and p4–p7 are appended
 * later, when updateTabs reaches index 2. Button presses and page changes go through the pager,
 * and every page change calls updateTabs, which moves the lit dot and relabels both buttons.
 * Leaving the first page backwards or the last page forwards calls finishFlow, which either closes
 * through the listener or opens PhoneNumberValidationScreen. show() must run after the
 * constructor, because it uses the screen built there.
 */
package com.zalratix.asistenciauniseguros.chat;

import c.a.u.g;
import c.a.u.g1.h;
import c.a.u.h0;
import c.a.u.r;
import c.a.u.x0;
import c.a.u.z;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.selection.SelectionContract;
import com.zalratix.asistenciauniseguros.selection.SelectionContract.SelectionType;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.RichTextView;
import com.zalratix.asistenciauniseguros.network.SecurePrefs;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.spinner.ToggleButton;
import com.zalratix.asistenciauniseguros.widgets.factory.ButtonFactory;

/**
 * This screen will display the info about the app
 */
public class WelcomeScreen extends SelectionContract
{
   //######################objects######################
    private ProgressScreen screen = null; 
    /**
     * Receives pb() from close() and from the handler registered in privacy-only mode; when it is
     * null, closing does nothing.
     */
    private z listener = null;
    /**
     * Starts as SHOW_DATA but is always replaced by the constructor argument; every later branch
     * compares it against SHOW_JUST_PRIVACY_POLICY only.
     */
    private SelectionType flowMode = SelectionType.SHOW_DATA;
    /**
     * Shared by both button handlers, the page-change callback, the tap handler and
     * addDeferredPages, so it must be assigned before any of those run; the handlers only read it
     * when they fire.
     */
    private x0          pager = null;
    private g     skipButton = null;
    private g     nextButton = null;
    /**
     * Stays null until finishFlow runs in the normal mode; getFlow exposes it.
     */
    private PhoneNumberValidationScreen flow = null;
    
     
   
    //######################bars######################
    private ToggleButton dot1 = null;
    /**
     * dot1–dot3 are created only in the normal mode and stay null in privacy-only mode, where the
     * row holds dot4–dot7 alone.
     */
    private ToggleButton dot2 = null;
    private ToggleButton dot3 = null;
    private ToggleButton dot4 = null;
    private ToggleButton dot5 = null;
    private ToggleButton dot6 = null;
    private ToggleButton dot7 = null;
    /**
     * Assigned only in buildAssistancePage; the methods that build the later pages declare their
     * own local hitArea. This field therefore stays null in privacy-only mode, and the tap handler
     * then ignores every tap.
     */
    private r  hitArea = null;
   
    //######################vars######################
    private int iconSize = 35;
    
    /**
     * Builds all widgets inside one try, so a RuntimeException partway through leaves the later
     * fields null and is only logged; the catch does not cover checked exceptions.
     */
    public WelcomeScreen(z listener, SelectionType flowMode)
    {
        this.flowMode = flowMode;
        this.listener = listener;
        
        try
        {
            this.screen = new ProgressScreen();
            this.screen.G5("GuiWelcome");
            this.screen.E8(new c.a.u.j1.a_2());
            this.screen.i6("gupi_background");
            this.screen.G8(true);
            
            // In privacy-only mode the first button goes backwards from the start, so it is
            // labelled Back; otherwise it is labelled Skip. updateTabs relabels it on each page
            // change.
            String strBtnName1 = this.flowMode == SelectionType.SHOW_JUST_PRIVACY_POLICY?
                                                LocalizedTexts.fromDbServer("gw_back", Utils.getDefaultLabel("gw_back", "Back", true)):
                                                LocalizedTexts.fromDbServer("gw_skip", Utils.getDefaultLabel("gw_skip", "Skip", true));
            String strBtnName2 = LocalizedTexts.fromDbServer("gw_next", Utils.getDefaultLabel("gw_next", "Next", true));
            
            // In each mode exactly one dot starts lit (the first true argument), so the indicator
            // matches page 0 before any page-change callback runs.
            if(this.flowMode == SelectionType.SHOW_JUST_PRIVACY_POLICY)
            {
                   this.dot4    = new ToggleButton(true, '\uE061', "gw_tabsDots", '\uE061', "gw_tabsDotsOff"); 
                   this.dot5    = new ToggleButton(false, '\uE061', "gw_tabsDots", '\uE061', "gw_tabsDotsOff"); 
                   this.dot6    = new ToggleButton(false, '\uE061', "gw_tabsDots", '\uE061', "gw_tabsDotsOff"); 
                   this.dot7    = new ToggleButton(false, '\uE061', "gw_tabsDots", '\uE061', "gw_tabsDotsOff"); 
            }
            else
            {
                   this.dot1    = new ToggleButton(true, '\uE061', "gw_tabsDots", '\uE061', "gw_tabsDotsOff"); 
                   this.dot2    = new ToggleButton(false, '\uE061', "gw_tabsDots", '\uE061', "gw_tabsDotsOff"); 
                   this.dot3    = new ToggleButton(false, '\uE061', "gw_tabsDots", '\uE061', "gw_tabsDotsOff"); 
                   this.dot4    = new ToggleButton(false, '\uE061', "gw_tabsDots", '\uE061', "gw_tabsDotsOff"); 
                   this.dot5    = new ToggleButton(false, '\uE061', "gw_tabsDots", '\uE061', "gw_tabsDotsOff"); 
                   this.dot6    = new ToggleButton(false, '\uE061', "gw_tabsDots", '\uE061', "gw_tabsDotsOff"); 
                   this.dot7    = new ToggleButton(false, '\uE061', "gw_tabsDots", '\uE061', "gw_tabsDotsOff"); 
            }
            
            
            // The second constructor argument reuses the localization keys as names, which keeps
            // the label key and the widget name the same.
            this.skipButton = new g(strBtnName1, "gw_skip");
            this.nextButton = new g(strBtnName2, "gw_next");
            
            // Back/skip handler: at index 0 it ends the flow with value 0; at any other index it
            // moves to index minus one. For example, index 3 goes to page 2.
            this.skipButton.w7(new c.a.u.g1.b_2(){
               @Override
               public void L(c.a.u.g1.a_2 c)
               {
                  try
                  {
               
                     // Any exception in this handler is caught and logged, so a failure while
                     // paging leaves the screen where it was instead of propagating.
                     int index = pager.G9();
                     if (index == 0){
                        finishFlow(0);
                     }
                     else{
                           pager.W9(index-1, true);
                           pager.u8();
                     }
               
                  }
                  catch(Exception ex)
                  {
                     Logger.error(" GuiWelcome", "GuiWelcome" + "()->Error:" + ex.toString());
                  }
               }
            });
            
            this.nextButton.w7(new c.a.u.g1.b_2(){
               @Override
               public void L(c.a.u.g1.a_2 c)
               {
                  try
                  {
               
                     // The upper bound is pager.J9().G7() minus one. If that value is 7, indexes 0
                     // to 5 step forward, and index 6 calls finishFlow(1).
                     int index = pager.G9();
                     //if we have more tabs
                     if (index < pager.J9().G7() - 1){
                        pager.W9(index+1, true);
                        pager.u8();
                     }
               
                     else{
                        finishFlow(1);   
                     }
               
                  }
                  catch(Exception ex)
                  {
                     Logger.error(" GuiWelcome", "GuiWelcome" + "()->Error:" + ex.toString());
                  }
               }
            });
            
            // Groups the two buttons into one row, which the button bar below places under the dot
            // row.
            r hbox1 = new r( new c.a.u.j1.d_2(2), "gw_bgnButtonsMove");
            hbox1.M6(this.skipButton);
            hbox1.M6(this.nextButton);
            
         
            // Declared without an initializer and assigned in exactly one branch, so it stays
            // effectively final, which the anonymous page-change callback needs to capture it.
            r flowTabs;
            if(this.flowMode == SelectionType.SHOW_JUST_PRIVACY_POLICY)
            {
                flowTabs = c.a.u.j1.c_2.p(this.dot4, this.dot5, this.dot6, this.dot7);
            }
            else
            {
                flowTabs = c.a.u.j1.c_2.p(this.dot1, this.dot2, this.dot3, this.dot4, this.dot5, this.dot6, this.dot7);
            }
            
            flowTabs.i6("gw_bgnFlowTabsButtons");
         
            r buttonBar = new r(c.a.u.j1.b_2.t());
            buttonBar.M6( flowTabs);
            buttonBar.M6( hbox1);
            buttonBar.u8();

            this.pager = new x0();
            this.pager.Y9( 2 );
            this.pager.Z9(2);
         
         
            this.pager.i6("Container");
            this.pager.aa(0);
            this.pager.U9(true);
         
            this.pager.X9(false); 
         
            // The page-change callback passes titleId, not selected, to updateTabs, so the dot and
            // button logic is keyed on that second argument.
            this.pager.y9( new h()
            {
               @Override
               public void a(int selected, int titleId)
               {
                  Logger.info(" GuiWelcome", "GuiWelcome" + "()->TABS_ID:"  + titleId);
            
                        // Always called with true, so inside updateTabs val lights the current dot
                        // and !val switches off the others.
                        updateTabs(titleId, true);
                        pager.u8();
                        flowTabs.u8();
                   
                     }
            });

            // In privacy-only mode the constructor adds no page directly; addDeferredPages adds
            // p4–p7, each only when its texts are available.
            if(this.flowMode == SelectionType.SHOW_JUST_PRIVACY_POLICY)
            {
               addDeferredPages();
            }
            else
            {
                // The normal mode adds these three pages in this order, so they sit at positions
                // 0–2 and any deferred pages follow from position 3.
                this.pager.z9("", buildWelcomePage());
                this.pager.z9("", buildListPage());
                this.pager.z9("", buildAssistancePage());
                
            }

            this.screen.O6("Center", this.pager);
            this.screen.O6("South",  buttonBar);
            
            this.pager.K9();
            
            // Screen-wide handler: it reads the event coordinates from c.h() and c.i(), and reacts
            // only when hitArea.A0 accepts them; it ignores a null event.
            this.screen.i0(new c.a.u.g1.b_2()
            {
               @Override
               public void L(c.a.u.g1.a_2 c)
               {
                  int x, y;
                  
                  if ( null != c )
                  {
                     x = c.h();
                     y = c.i();
            
                     // hitArea is non-null only after buildAssistancePage has run, so this path
                     // exists only in the normal mode.
                     if ( hitArea != null && hitArea.A0(x, y) )
                     {
                  	   Logger.info( " GuiWelcome", "GuiWelcome" + "()->x,y:" + x + "," + y);                     
                        
                        // The callback refreshes page text from the server; it does nothing unless
                        // ok is true and the pager exists.
                        StartupController.connectToServer(   new StartupController.ResultCallback()
                        {
                           @Override
                           public void onResult(ServiceListener.ResultCode result, boolean ok)
                           {
                              try
                              {
                                 if ( ok && null != pager )
                                 {
                                    String  info5;
                                    String  info6;
                                    String  info7;
                                    String  info8;
                                    String  info9;
                                    String  info10;
                                    String  appName;
                                    String  willNeedText;
                                    
                                    info5 = LocalizedTexts.fromDbServer("gw_info5", null);
                                    info6 = LocalizedTexts.fromDbServer("gw_info6", null);
                                    info7 = LocalizedTexts.fromDbServer("gw_info7", null);
                                    info8 = LocalizedTexts.fromDbServer("gw_info8", null);
                                    info9 = LocalizedTexts.fromDbServer("gw_info9", null);
                                    info10 = LocalizedTexts.fromDbServer("gw_info10", null);
                                    appName = LocalizedTexts.fromDbServer("app_name",ForceSosApp.getNotificationTitle());
                                    willNeedText = LocalizedTexts.fromDbServer("app_willNeedAccess", "will need");
                                    // All eight texts must be non-null, or no page changes. For a
                                    // partial set such as gw_info9 missing, nothing is refreshed,
                                    // not even the titles.
                                    if ( null != info5 && null != info6 && null != info7 &&
                                    	 null != info8 && null != info9 && null != info10 && null != appName && null != willNeedText )
                                    {
                                    	// Positions 3–6 are those the deferred pages take in the
                                    	// normal mode after p1–p3, in the order p4, p5, p6, p7. A
                                    	// missing page makes H9 return something else or null, and
                                    	// the null check below then skips the refresh.
                                    	r  pane1 = (r)pager.H9(3);
                                    	r  pane2 = (r)pager.H9(4);
                                    	r  pane3 = (r)pager.H9(5);
                                    	r  pane4 = (r)pager.H9(6);

                                    	if ( null != pane1 && null != pane2 && null != pane3 && null != pane4 )
                                        {
                                        	RichTextView  w;
                                        	RichTextView  w1;
                                        	RichTextView  w2;
                                        	RichTextView  w3;
                                        	RichTextView  w5;
                                        	RichTextView  w6;
                                        	RichTextView  w7;
                                        	RichTextView  w8;
                                        	RichTextView  w9;
                                        	RichTextView  w10;

                                        	
                                        	// These lookups use the names that the page builders
                                        	// pass to G5. The first page keeps appName alone in
                                        	// its title, and the other three get appName, a space
                                        	// and willNeedText, as their builders create them.
                                        	w = (RichTextView)Utils.findComponentByName(pane1, "title");
                                        	w1 = (RichTextView)Utils.findComponentByName(pane2, "title");
                                        	w2 = (RichTextView)Utils.findComponentByName(pane3, "title");
                                        	w3 = (RichTextView)Utils.findComponentByName(pane4, "title");
                                        	w.parseHtml(appName);
                                        	w1.parseHtml(appName + " " + willNeedText);
                                        	w2.parseHtml(appName + " " + willNeedText);
                                        	w3.parseHtml(appName + " " + willNeedText);
                                        	
                                        	// The pairing follows the builders: gw_info5 is on p4,
                                        	// gw_info6 and gw_info7 on p5, gw_info8 on p6, and
                                        	// gw_info9 plus the link named gw_info10 on p7.
                                        	w5 = (RichTextView)Utils.findComponentByName(pane1, "gw_info5");
                                        	w6 = (RichTextView)Utils.findComponentByName(pane2, "gw_info6");
                                        	w7 = (RichTextView)Utils.findComponentByName(pane2, "gw_info7");
                                        	w8 = (RichTextView)Utils.findComponentByName(pane3, "gw_info8");
                                        	w9 = (RichTextView)Utils.findComponentByName(pane4, "gw_info9");
                                        	w10 = (RichTextView)Utils.findComponentByName(pane4, "gw_info10");
                                        	
                                        	w5.parseHtml(info5);
                                        	w6.parseHtml(info6);
                                        	w7.parseHtml(info7);
                                        	w8.parseHtml(info8);
                                        	w9.parseHtml(info9);
                                        	w10.parseHtml(info10);
                                        }
                                    }
                                 }
                              }
                              catch( Exception ex )
                              {
                                 Logger.errorAt( " GuiWelcome", "GuiWelcome", "Error:" + ex.toString() );                     
                              }
                           }
                        } );
                     }
            
                  }
               }
            });
            
            // Only in privacy-only mode does this extra handler get registered; it calls the same
            // listener.pb() as close().
            if ( this.flowMode == SelectionType.SHOW_JUST_PRIVACY_POLICY )
            {
               this.screen.Ra("",null, new c.a.u.g1.b_2(){
                  @Override
                  public void L(c.a.u.g1.a_2 c)
                  {
                     if (listener != null){
                        listener.pb();
                     }

                  }
               });
            }
   
         }
         catch(RuntimeException ex)
         {
            // The log label reads GuiWelcome and the handlers log under the same label, so entries
            // from this class share one tag.
            Logger.error( " GuiWelcome", "GuiWelcome()->Error:" + ex.toString());
         }

    }
    
    
    
    /**
     * Appends p4–p7 to the pager, skipping any page whose name is already present or whose
     * required server text is null. Repeated calls, from the constructor and from updateTabs at
     * index 2, therefore add each page at most once.
     */
    private void addDeferredPages( )
    {
    	// The page additions run inside a Runnable handed to c.a.u.j.a rather than directly, and
    	// the body checks pager for null before using it.
    	c.a.u.j.a( new Runnable(){
         
         @Override
         public void run( )
         {
        	 String info5;
        	 String info6;
        	 
        	 if ( null != pager )
        	 {
        		 // The presence check uses the same string that each builder passes to G5, for
        		 // example "p4" from policiesPage.
        		 if ( !Utils.isPresent(pager, "p4") )
            	 {
            		 info5 = LocalizedTexts.fromDbServer("gw_info5", null);
            		 if ( null != info5 )
            		 {
            			 pager.z9("", policiesPage());
            		 }	 
            	 }
            	 // p5 needs both gw_info6 and gw_info7, matching the two text blocks in
            	 // accessPage; p7 below likewise needs both gw_info9 and gw_info10.
            	 if ( !Utils.isPresent(pager, "p5") )
            	 {
            		 info6 = LocalizedTexts.fromDbServer("gw_info6", null);
            		 // The variable info5 is reused below for gw_info8 and gw_info9; it only holds
            		 // the value for the null check just after it.
            		 if ( null != info6 && null != LocalizedTexts.fromDbServer("gw_info7", null) )
            		 {
            			 pager.z9("", accessPage());
            		 }	 
            	 }
            	 if ( !Utils.isPresent(pager, "p6") )
            	 {
            		 info5 = LocalizedTexts.fromDbServer("gw_info8", null);
            		 if ( null != info5 )
            		 {
                		 pager.z9("", locationPage());
            		 }	 
            	 }
            	 if ( !Utils.isPresent(pager, "p7") )
            	 {
            		 info5 = LocalizedTexts.fromDbServer("gw_info9", null);
            		 if ( null != info5 && null != LocalizedTexts.fromDbServer("gw_info10", null) )
            		 {
                		 pager.z9("", policyLinkPage());
            		 }	 
            	 }
            	 // Runs after the four checks whether or not any page was added.
            	 pager.u8();
        	 }
        	 
         }
      } );
    }
    
    
    
    
    /**
     * Lights the dot for index and relabels the buttons. For example, index 3 in the normal mode
     * lights dot4, and in privacy-only mode lights dot7, because that layout starts at dot4.
     * Indexes outside 0–6 change no dot but still reset both labels.
     */
    private void updateTabs(int index, boolean val)
    {
       // Default label key; only index 0 in the normal mode switches it to gw_skip, so every other
       // page shows Back.
       String skipBtnName = "gw_back";
       
   	   // Each case sets every dot of the current layout, so exactly one dot is lit after the call
   	   // when val is true.
   	   switch(index)
   	   {
   	        case 0:
   	        {
	            if (this.flowMode == SelectionType.SHOW_JUST_PRIVACY_POLICY)
	            {
	                this.dot4.applyState(val);
	                this.dot5.applyState(!val);
	                this.dot6.applyState(!val);
	                this.dot7.applyState(!val);
	            }
	            else
	            {
	                this.dot1.applyState(val);
	                this.dot2.applyState(!val);
	                this.dot3.applyState(!val);
	                this.dot4.applyState(!val);
	                this.dot5.applyState(!val);
	                this.dot6.applyState(!val);
	                this.dot7.applyState(!val);
	                skipBtnName = "gw_skip";
	            }
   	        }
        
   	            break;
   	
   	        case 1:
   	        {
	           if (this.flowMode == SelectionType.SHOW_JUST_PRIVACY_POLICY)
	           {
	               this.dot4.applyState(!val);
	               this.dot5.applyState(val);
	               this.dot6.applyState(!val);
	               this.dot7.applyState(!val);
	           }
	           else
	           {
	               this.dot1.applyState(!val);
	               this.dot2.applyState(val);
	               this.dot3.applyState(!val);
	               this.dot4.applyState(!val);
	               this.dot5.applyState(!val);
	               this.dot6.applyState(!val);
	               this.dot7.applyState(!val);
	           }
   	        }
       
   	            break;
   	
   	        case 2:
   	        {
	            if (this.flowMode == SelectionType.SHOW_JUST_PRIVACY_POLICY)
	            {
	                this.dot4.applyState(!val);
	                this.dot5.applyState(!val);
	                this.dot6.applyState(val);
	                this.dot7.applyState(!val);
	            }
	            else
	            {
	                this.dot1.applyState(!val);
	                this.dot2.applyState(!val);
	                this.dot3.applyState(val);
	                this.dot4.applyState(!val);
	                this.dot5.applyState(!val);
	                this.dot6.applyState(!val);
	                this.dot7.applyState(!val);
	                // Reaching the third page in the normal mode triggers loading of p4–p7, so
	                // those pages appear only after the user has got this far.
	                addDeferredPages();
	            }
   	        }
        
   	            break;
   	
   	        case 3:
   	        {
	            if (this.flowMode == SelectionType.SHOW_JUST_PRIVACY_POLICY)
	            {
	                this.dot4.applyState(!val);
	                this.dot5.applyState(!val);
	                this.dot6.applyState(!val);
	                this.dot7.applyState(val);
	            }
	            else
	            {
	                this.dot1.applyState(!val);
	                this.dot2.applyState(!val);
	                this.dot3.applyState(!val);
	                this.dot4.applyState(val);
	                this.dot5.applyState(!val);
	                this.dot6.applyState(!val);
	                this.dot7.applyState(!val);
	            }
   	        }
        
   	            break;
   	
   	        // Cases 4–6 touch dot1–dot7 without checking flowMode; these indexes come up only in
   	        // the normal layout, which has more than four pages.
   	        case 4:
   	        {
   	            this.dot1.applyState(!val);
   	            this.dot2.applyState(!val);
   	            this.dot3.applyState(!val);
   	            this.dot4.applyState(!val);
   	            this.dot5.applyState(val);
   	            this.dot6.applyState(!val);
   	            this.dot7.applyState(!val);
   	        }
       
   	            break;
   	
   	        case 5:
   	        {
   	            this.dot1.applyState(!val);
   	            this.dot2.applyState(!val);
   	            this.dot3.applyState(!val);
   	            this.dot4.applyState(!val);
   	            this.dot5.applyState(!val);
   	            this.dot6.applyState(val);
   	            this.dot7.applyState(!val);
   	        }
       
   	            break;
   	
   	        case 6:
   	        {
   	            this.dot1.applyState(!val);
   	            this.dot2.applyState(!val);
   	            this.dot3.applyState(!val);
   	            this.dot4.applyState(!val);
   	            this.dot5.applyState(!val);
   	            this.dot6.applyState(!val);
   	            this.dot7.applyState(val);
   	            nextButton.o7(LocalizedTexts.fromDbServer("app_acceptPolicy", "I agree"));
   	        }
       
   	            break;
       
   	
   	        default:
   	            break;
   	   }
       
   	   // For every index other than 6 the next label is restored, so returning from page 6 to page
   	   // 5 shows Next again.
   	   if(index != 6)
   	   {   
   	        nextButton.o7(LocalizedTexts.fromDbServer("gw_next", Utils.getDefaultLabel("gw_next", "Next", true)));
   	   }
        
   	   // The fallback text follows the key: gw_back gives "Back", and anything else gives "Skip".
   	   skipButton.o7(LocalizedTexts.fromDbServer(skipBtnName, Utils.getDefaultLabel(skipBtnName, "gw_back".equals(skipBtnName) ? "Back" : "Skip", true)));
    }
    
    /**
     * Builds page p1 with a header (icon and welcome title) placed under North and the intro text
     * under Center. It returns null and logs if construction throws; the constructor adds the
     * result to the pager either way.
     */
    private r buildWelcomePage()
    {
       String str1;
       String str2;
       r p;
       r pageHeader;
        r pageContentInfo;
       
       try
       {
         p = new r( new c.a.u.j1.a_2() );
    
         pageHeader = new r(c.a.u.j1.b_2.t(), "gw_bgnHeaderPage");   
         pageContentInfo = new r(c.a.u.j1.b_2.t(), "gw_bgnContentPage"); 
   		
         str1 = LocalizedTexts.fromDbServer("gw_welcome",
                  Utils.getDefaultLabel("gw_welcome", "Welcome", true));
         str2 = LocalizedTexts.fromDbServer("gw_info1",
                  Utils.getDefaultText("gw_info1", "The app that allows you to feel safe while living your life without worries."));
         
         RichTextView title = new RichTextView( str1,"gw_appName",4);
         title.G5("title");
            
         RichTextView info = new RichTextView( str2,"gw_info1",4);
         info.G5("gw_info1");      

         // Each page builder passes iconSize (35) to a different ButtonFactory method, so each
         // page shows its own icon at the same size.
         pageHeader.M6(ButtonFactory.newPanelButton(this.iconSize, "gw_circle1"));
         pageHeader.M6(title);
            
         pageContentInfo.M6(info);
         pageContentInfo.K8(true);
         pageContentInfo.g6(false);
            
         p.O6("North", pageHeader);
         p.O6("Center", pageContentInfo);
         p.G5("p1");
        
         return p;
       }
       catch( RuntimeException ex )
       {
           Logger.errorAt( " GuiWelcome", "getPageInfo1", "Error:" + ex.toString());
       }
       
       // Reached only after an exception has been logged.
       return null;

    }
    
    private r buildListPage()
    {
        String str1;
        String str2;
        r p;
        r pageHeader;
        r pageContentInfo;

   
        try
        {
            p = new r( new c.a.u.j1.a_2() );
        
            pageHeader = new r(c.a.u.j1.b_2.t(), "gw_bgnHeaderPage");   
            pageContentInfo = new r(c.a.u.j1.b_2.t(), "gw_bgnContentPage");
               
            str1 = LocalizedTexts.fromDbServer("gw_createYourList",
                     Utils.getDefaultLabel("gw_createYourList", "Create your list", true));
            str2 = LocalizedTexts.fromDbServer("gw_info3",
                     Utils.getDefaultText("gw_info3",
                     "Of emergency contactas and your friends, family or close friends will be able to know about you with a simple button in case of risks."));
         
            RichTextView title = new RichTextView( str1,"gw_appName",4);
            title.G5("title");
            
            RichTextView info = new RichTextView( str2,"gw_info1",4);
            info.G5("gw_info1");
         
            pageHeader.M6(ButtonFactory.newLabelButton(this.iconSize, "gw_circle1"));
            pageHeader.M6(title);
            
            pageContentInfo.M6(info);
            pageContentInfo.K8(true);
            pageContentInfo.g6(false);
            
            p.O6("North", pageHeader);
            p.O6("Center", pageContentInfo);
            p.G5("p2");
            
            return p;
        }
        catch( Exception ex )
        {
            Logger.errorAt( " GuiWelcome", "getPageInfo2", "Error:" + ex.toString());
        }
       
        return null;
    }

    
    
    
    private r buildAssistancePage()
    {
        String str1;
        String str2;
        r p;
        r pageHeader;
        r pageContentInfo;
   
        try
        {
            p = new r( new c.a.u.j1.a_2() );
               
            pageHeader = new r(c.a.u.j1.b_2.t(), "gw_bgnHeaderPage");   
            pageContentInfo = new r(c.a.u.j1.b_2.t(), "gw_bgnContentPage");
            
            str1 = LocalizedTexts.fromDbServer("gw_receiveAssistance",
                     Utils.getDefaultText("gw_receiveAssistance", "Receive Assistance"));   
            str2 = LocalizedTexts.fromDbServer("gw_info4",
                     Utils.getDefaultText("gw_info4", "In case you need a tire change, crane, traffic accident and others ..."));   
            
            RichTextView title = new RichTextView( str1,"gw_appName",4);
            title.G5("title");
            
            RichTextView info = new RichTextView( str2,"gw_info1",4);
            info.G5("gw_info1");
            
            // The only assignment of the hitArea field, made while the header is built, so the tap
            // handler watches this icon on page p3.
            pageHeader.M6(this.hitArea = ButtonFactory.newGridCell(this.iconSize, "gw_circle1"));
            pageHeader.M6(title);
            
            pageContentInfo.M6(info);
            pageContentInfo.K8(true);
            pageContentInfo.g6(false);
            
            p.O6("North", pageHeader);
            p.O6("Center", pageContentInfo);            
            p.G5("p3");
            
            return p;
        }
        catch( Exception ex )
        {
            Logger.errorAt( " GuiWelcome", "getPageInfo3", "Error:" + ex.toString());
        }
        
        return null;
    }
    
    
    
    /**
     * Builds p4: the header title is the app name alone, and the body is gw_info5. The
     * empty-string fallbacks keep the view text non-null even though addDeferredPages only builds
     * this page when gw_info5 exists.
     */
    private r policiesPage()
    {
        RichTextView info;
        r hitArea;
        r p;
        r pageHeader;
        r pageContentInfo;
        RichTextView title;
        String str1;
        String str2;
        
        try
        {
            p = new r( new c.a.u.j1.a_2() );
            
            pageHeader = new r(c.a.u.j1.b_2.t(), "gw_bgnHeaderPage");   
            pageContentInfo = new r(c.a.u.j1.b_2.t(), "gw_bgnContentPage");
               
            // Uses "" as the fallback, unlike the first three pages, which supply default wording
            // through Utils.
            str1 = LocalizedTexts.fromDbServer("gw_info5", "");
            
            info = new RichTextView( str1,"gw_infoPolicies",4);
            info.G5("gw_info5");
            
            hitArea = ButtonFactory.newRoundButton(this.iconSize, "gw_circle1");
            str2 = LocalizedTexts.fromDbServer("app_name",ForceSosApp.getNotificationTitle());
            title = new RichTextView( str2,"gw_appName",4);
            title.G5("title");
            
            pageHeader.M6(hitArea);
            pageHeader.M6(title);
            
            pageContentInfo.M6(info);
            pageContentInfo.K8(true);
            pageContentInfo.g6(false);
            
            p.O6("North", pageHeader);
            p.O6("Center", pageContentInfo);
            
            p.G5("p4");
            
            return p;
        }
        catch( Exception ex )
        {
           Logger.errorAt( " GuiWelcome", "getPageInfo4", "Error:" + ex.toString());
        }
        
        return null;
    }
    /**
     * Builds p5, with a title of the app name, a space and the app_willNeedAccess text (default
     * "needs"), and two body texts, gw_info6 and gw_info7.
     */
    private r accessPage()
    {
       r p;
       r pageHeader;
       r pageContentInfo;
       RichTextView info1;
       RichTextView info2;
       String str1;
       String str2;
      
       
       
       
        try
        {
            p = new r( new c.a.u.j1.a_2() );
             
            pageHeader = new r(c.a.u.j1.b_2.t(), "gw_bgnHeaderPage");   
            pageContentInfo = new r(c.a.u.j1.b_2.t(), "gw_bgnContentPage");
   
            r hitArea = ButtonFactory.newCardView(this.iconSize, "gw_circle1");
            
            str1 = LocalizedTexts.fromDbServer("app_name",ForceSosApp.getNotificationTitle());
            str2 = LocalizedTexts.fromDbServer("app_willNeedAccess", "needs");
            
            RichTextView title = new RichTextView( str1 + " " + str2,"gw_appName",4);
            title.G5("title");
            
            // The names gw_info6 and gw_info7 set here are the ones the tap handler looks up on
            // pane2 to replace the texts.
            info1 = new RichTextView( LocalizedTexts.fromDbServer("gw_info6", ""),"gw_infoPolicies",4);
            info1.G5("gw_info6");
            
            info2 = new RichTextView( LocalizedTexts.fromDbServer("gw_info7", ""),"gw_infoPolicies",4);
            info2.G5("gw_info7");
            
            pageHeader.M6(hitArea);
            pageHeader.M6(title);
            
            pageContentInfo.M6(info1);
            // A single-space h0 in the same style sits between the two text blocks.
            pageContentInfo.M6(new h0(" ","gw_infoPolicies"));
            pageContentInfo.M6(info2);

            pageContentInfo.K8(true);
            pageContentInfo.g6(false);
            
            p.O6("North", pageHeader);
            p.O6("Center", pageContentInfo);
            
            p.G5("p5");
            
            return p;
        }
        catch( Exception ex )
        {
            Logger.errorAt( " GuiWelcome", "getPageInfo5", "Error:" + ex.toString());
        }
        
        return null;
    }
    
    
    /**
     * Builds p6, with the same app-name-plus-access title as p5 and one body text, gw_info8.
     */
    private r locationPage()
    {
        r page;
        r pageHeader;
        r pageContentInfo;

    try
    {
    
        page = new r( new c.a.u.j1.a_2() );
        
        pageHeader = new r(c.a.u.j1.b_2.t(), "gw_bgnHeaderPage");   
        pageContentInfo = new r(c.a.u.j1.b_2.t(), "gw_bgnContentPage");
           
        String str1 = LocalizedTexts.fromDbServer("gw_info8", "");
        
        RichTextView info = new RichTextView( str1,"gw_infoPolicies",4);
        info.G5("gw_info8");
        
        r hitArea = ButtonFactory.newOutlineButton(this.iconSize, "gw_circle1");
        String str2 = LocalizedTexts.fromDbServer("app_name",ForceSosApp.getNotificationTitle());
        String str3 = LocalizedTexts.fromDbServer("app_willNeedAccess", "needs");
        RichTextView title = new RichTextView( str2 + " " + str3,"gw_appName",4);
        title.G5("title");
        
        pageHeader.M6(hitArea);
        pageHeader.M6(title);
        
        pageContentInfo.M6(info);
        pageContentInfo.K8(true);
        pageContentInfo.g6(false);
        
        page.O6("North", pageHeader);
        page.O6("Center", pageContentInfo);
        
        page.G5("p6");
           
        return page;
    }
    catch( Exception ex )
    {
        Logger.errorAt( " GuiWelcome", "getPageInfo6", "Error:" + ex.toString());
    }
   
    return null;

    }
    
    
    
    
    /**
     * Builds p7, with the access title, the gw_info9 body, and a link row under South whose
     * handler opens the value it receives in a BrowserView over this screen.
     */
    private r policyLinkPage()
    {
        r page;
        r linkContainer;
        r pageHeader;
        r pageContentInfo;
        RichTextView link;
        String str1;
        String str2;
        
        try
        {

            page = new r( new c.a.u.j1.a_2() );
            
            pageHeader = new r(c.a.u.j1.b_2.t(), "gw_bgnHeaderPage");   
            pageContentInfo = new r(c.a.u.j1.b_2.t(), "gw_bgnContentPage");
            
            r hitArea = ButtonFactory.newEditBox(this.iconSize, "gw_circle1");
               
            str1 = LocalizedTexts.fromDbServer("gw_info9", "");
                     
            RichTextView info1 = new RichTextView( str1,"gw_infoPolicies",4);
            info1.G5("gw_info9");
            
            String info2 = "";
            // Privacy-only mode reads the link text from gw_info11 instead of gw_info10, but the
            // view is named gw_info10 in both modes.
            if(this.flowMode == SelectionType.SHOW_JUST_PRIVACY_POLICY)
            {
                info2 = LocalizedTexts.fromDbServer("gw_info11", "");
            }
            else
            {
                info2 = LocalizedTexts.fromDbServer("gw_info10", "");
            }
            link = new RichTextView( info2,"gw_infoPoliciesLink",4);
            // Keeping the name gw_info10 lets the tap handler find this view on pane4 and
            // overwrite its text with gw_info10.
            link.G5("gw_info10");
            
            link.addListener(new c.a.u.g1.b_2(){
               @Override
               public void L(c.a.u.g1.a_2 c)
               {
                  String url;
                  
                  if ( null != c )
                  {
                     // The event's g() value is cast to String and used as the URL; a value of
                     // another type throws ClassCastException here, and this handler has no catch.
                     url = (String)c.g();
                     
                     Logger.info( " GuiWelcome","getPageInfo7" + "()->linking url:" + url);
                     
                        BrowserView url1 = new BrowserView(screen, url);
                        url1.show3();
                  }
               }
            });

            // The link sits in its own row, built with a c_2(4,4) layout and the gw_cntPolicy
            // name.
            linkContainer = new r(  new c.a.u.j1.c_2(4,4), "gw_cntPolicy");
            linkContainer.M6(link);
            str2 = LocalizedTexts.fromDbServer("app_name",ForceSosApp.getNotificationTitle());
            str1 = LocalizedTexts.fromDbServer("app_willNeedAccess", "needs");
            RichTextView title = new RichTextView( str2 + " " + str1,"gw_appName",4);
            title.G5("title");
            
            pageHeader.M6(hitArea);
            pageHeader.M6(title);
            
            pageContentInfo.M6(info1);
            pageContentInfo.K8(true);
            pageContentInfo.g6(false);
            
            page.O6("North",  pageHeader);
            page.O6("Center", pageContentInfo);
            page.O6("South",  linkContainer);

            
            page.G5("p7");
            
             return page;
        }
        catch(Exception ex)
        {
           Logger.errorAt( " GuiWelcome", "getPageInfo7", "Error:" + ex.toString());
        }
        
        return null;
    }
    /**
     * val records how the flow ended: 0 from back/skip on the first page, 1 from next on the last.
     * Privacy-only mode ignores it and just closes.
     */
    private void finishFlow(int val)
    {
       if (this.flowMode == SelectionType.SHOW_JUST_PRIVACY_POLICY)
       {
           close();
       }
       else
       {
           this.flow = new PhoneNumberValidationScreen(this.screen);    

           this.flow.setTitle("GuiWelcome");
           this.flow.show(); 
           // Written after the next screen is shown, so the stored "ap" value reflects the path
           // just taken; each call overwrites it.
           SecurePrefs.putInt("ap", val);
       }
    }
    /**
     * Delegates to listener.pb(); it has no effect when no listener was given.
     */
    public void close()
    {
       if (this.listener != null){
          this.listener.pb();
       }
      
    }
    /**
     * Returns null until finishFlow has run in the normal mode.
     */
    public PhoneNumberValidationScreen getFlow()
    {
       return this.flow;
    }
    /**
     * Registers a completion callback on screen, then calls nb(), then starts the log-data
     * service. screen must have been created by the constructor.
     */
    public void show()
    {
       this.screen.b9(new c.a.u.g1.b_2(){
          @Override
          public void L(c.a.u.g1.a_2 c)
          {
             Logger.info( " GuiWelcome", "show()->showCompleted...");
             // Runs inside the callback, so the native flag is set only when that callback fires,
             // not immediately when show() is called.
             Utils.setNativeFlag( 3 );
          }
       });
       
       
       this.screen.nb();
      
       // Called right after nb(), without waiting for the completion callback above.
       ForceSosApp.startSvcSendLogData(ForceSosApp.getCallbackInstance());
      
    }
}
