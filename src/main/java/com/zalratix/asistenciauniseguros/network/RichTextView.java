/*
 * Renders a small markup string as styled text pieces inside this container. parseHtml wraps the
 * text in body tags and feeds it to a RichTextHandler, whose overrides update shared style fields
 * (font, colour, underline, link) and pass each text chunk to appendText. In NORMAL mode each word
 * becomes its own piece passed to M6. In BREAK_LINE mode words are buffered in pendingWords,
 * closed into row containers by takeLine at each br, and handed over by flushLines when the
 * handler's f receives body. initContainer and initFonts must run before parseHtml, because they
 * create the buffers and fonts it uses.
 */
package com.zalratix.asistenciauniseguros.network;

import java.io.IOException;
import java.util.ArrayList;

public class RichTextView extends c.a.u.r {
	private static String TAG="RichTextView";
    
    public enum LineBreakMode{NORMAL,BREAK_LINE}
    
    
    private c.a.u.q1.c_2 listeners = new c.a.u.q1.c_2();
    
    private int   textColor  = 0;

    private boolean      underlined = false;
    private c.a.u.x currentFont,normalFont,boldFont,italicFont;
    private c.a.u.l1.g baseStyle = null;
    private c.a.u.l1.g lastStyle;
    private String        linkUrl;
    /**
     * Scale used only for the native fallback fonts in initFonts.
     */
    private float         fontScale   = (float) 2.6;       
    
    /**
     * Width of a space in the normal font, set by initFonts and used as the last p1 argument on
     * piece styles.
     */
    private int           spaceWidth = 0;
    
    /**
     * Both lists are created only in BREAK_LINE mode; in NORMAL mode they stay null, which
     * parseHtml, bufferText and takeLine check for.
     */
    private ArrayList<c.a.u.h0> pendingWords=null;
    private ArrayList<c.a.u.r> lines=null;

    /**
     * Set by a br tag in BREAK_LINE mode and cleared once the next text chunk has been placed on
     * its own row.
     */
    private boolean breakPending=false;
    /**
     * root is this container, so root.u8() acts on the view itself.
     */
    private c.a.u.r root=this;

    /**
     * Row width for each container takeLine builds; only the four-argument constructor sets it.
     */
    private int lineWidth=1;
    private RichTextView.LineBreakMode lineMode=LineBreakMode.NORMAL;

    class RichTextHandler extends c.a.w.c_2 {
        @Override
        protected boolean v(String tag) {
            tag = tag.toLowerCase();
            switch (tag) {
            case "b":
                currentFont = boldFont;
                break;
            case "i":
                currentFont = italicFont;
                break;
            case "c":
                textColor = baseStyle != null ? baseStyle.v() : 0;
            	break;
            case "br":
            	breakPending=lineMode==LineBreakMode.BREAK_LINE;
            	break;
	        default:
	            break;
            }
            return true;
        }
    
        @Override
        protected void f(String tag) {
            textColor = baseStyle != null ? baseStyle.v() : 0;
            linkUrl = null;
            currentFont = normalFont;
            underlined = false;
            
            String tagName = tag.toLowerCase();
        	switch (tagName) {
        	case "br":
        		Logger.logInfo(TAG, "new line finished");
        		break;
        	case "body":
        		Logger.logInfo(TAG, "xml parse finished");
        		if(lineMode==LineBreakMode.BREAK_LINE){
        			flushLines();
        		}else{
        			root.u8();
        		}	
        		
	        	break;        	
	        default:
	            break;
        	}
        }
        
        @Override
        protected void b(String tag, String name, String value) {
        	try{
	            switch (tag.toLowerCase()) {
	                case "a":
	                switch(name.toLowerCase()) {
	        		case "href":
	                	linkUrl = value;
	                    break;
	                case "color":
	                	textColor = Integer.parseInt(value, 16);
	                	break;
	                case "underline":
	                    underlined = true;
	                    break;	                                    
                    default:
                        break;
	                }
	                break;
	                case "c":
	                switch(name.toLowerCase()) {
	                case "color":
	                	textColor = Integer.parseInt(value, 16);
	                	break;
	                case "underline":
	                    underlined = true;
	                    break;	                                    
	                }
                default:
                    break;
	            }
        	}catch (Exception e) {
        	    Logger.logErrorRemote(TAG,"attribute","Error:"+e.toString());
			}
        }
    
        @Override
        protected void w(String string) {
            if (string.length() > 0) {
            	if(lastStyle!=null){
            		if(string.startsWith(" ")){
            			lastStyle.p1(0, 0, 0,spaceWidth);
            		}
            		
            	}	
            	appendText(string);
            	if(!string.endsWith(" ")){
            		lastStyle.p1(0, 0, 0,0);
            	}	
            }
        }
          
        @Override
        protected void m(int level, String location, String className, String message, String stacktrace) { 
        	Logger.logErrorRemote(TAG,"notifyError","Error:"+level+":"+location+":"+message+":"+stacktrace);
        }
    }

    public void addListener(c.a.u.g1.b_2 cl) {
        listeners.h(cl);
    }

    public RichTextView() {
    	initContainer(1);
    	initFonts(null);
    }

    /**
     * A repeat call first clears the BREAK_LINE buffers so earlier rows are not added again.
     * Wrapping guarantees the handler sees a body tag, which triggers layout: "Hi <b>you</b>"
     * becomes "<body>Hi <b>you</b></body>". An IOException is passed to c.a.u.j.r.
     */
    public final void parseHtml(String text) {
        k8();
        if(lines!=null){
        	lines.clear();
        	pendingWords.clear();
        	breakPending=false;
        }

        try {
            String html = "<body>" + text + "</body>";
            RichTextHandler handler = new RichTextHandler();
            handler.g(new c.a.k.e_2(html.toCharArray())); 
            
        } catch(IOException e) {
        	c.a.u.j.r(e);
        }
    }
    
    public RichTextView(String html, String fontName, int lineWidth) {
    	initContainer(lineWidth);
    	initFonts(fontName);
        parseHtml(html);
    }
    
    /**
     * lineMode and lineWidth are set before initContainer, which picks the layout and creates the
     * buffers from them.
     */
    public RichTextView(String html, String fontName, int lineWidth,LineBreakMode mode) {
    	this.lineMode=mode;
    	this.lineWidth=lineWidth;
    	
    	initContainer(lineWidth);
    	initFonts(fontName);
        parseHtml(html);
    }
    
    private void appendText(String word){
    	try {
    		// A pending break is handled only when the c.a.u.j1.b_2 layout from initContainer is
    		// in place and the u7 check on a one-space test piece is non-null; otherwise the chunk
    		// is not placed and breakPending stays set.
    		if(this.breakPending){
        		if(J7() instanceof c.a.u.j1.b_2){
        			try{
	            		c.a.u.h0 htSpace=createStyledText(" ");
		            	if( c.a.u.r.u7(new c.a.u.j1.c_2(lineWidth), htSpace)!=null){
		            			
	            			
            				// Example: chunk "Hello world", then <br>, then chunk "next line"
            				// gives two rows, "Hello world" closed from the buffer first, then
            				// "next line" buffered and closed on its own. With nothing buffered,
            				// the chunk alone forms the row.
            				if(pendingWords!=null&&pendingWords.isEmpty()){
        						//no words are pending: the word itself becomes the new line
       						
            			      	bufferText(word);
		    				    
		            			c.a.u.r newLineContainer=takeLine();
		            			if(newLineContainer!=null){
		            				lines.add(newLineContainer);
		        					pendingWords.clear();
		    	            	}else{
		    	            		Logger.logInfo(TAG,"Error1 adding newLine");
		    	            	}
	            			}else{
		    			  		c.a.u.r newLineContainer=takeLine();

		    			  		if(newLineContainer!=null){
		    					    lines.add(newLineContainer);
		    					    pendingWords.clear();
	            			        bufferText(word);
	            			        
	            			      	newLineContainer=takeLine();

	            			      	if(newLineContainer!=null){
		    					           lines.add(newLineContainer);
		    					           pendingWords.clear();
	            			      	}else{
		    	            		Logger.logInfo(TAG,"Error2 adding newLine");
		    	            		}	
		            			}else{
		    	            		Logger.logInfo(TAG,"Error3 adding newLine");
		    	            	}
	            			}
            				breakPending=false;
		            		
		            	}	
        			}catch(Exception e){
        				Logger.logErrorRemote(TAG,"createComponent","Error56985:"+e.toString());
        			}
        		}
        	}else{	
	    		// Without a pending break, BREAK_LINE mode only buffers the chunk. NORMAL mode
	    		// makes one piece per item that c.a.v.m.c returns for a space, or one piece for a
	    		// chunk without spaces.
	    		if(lineMode==LineBreakMode.BREAK_LINE){	
	    			bufferText(word);
	    		}else{
	    			if(word.indexOf(' ')>-1){
	    				for(String subWord:c.a.v.m.c(word,' ')){
	    					appendWord(subWord);
	    				}
	    			}else{	
	    			 	appendWord(word);
	    			}	
	    			
	    		}
    		}	
    	}catch (Exception e) {
    	    Logger.logErrorRemote(TAG,"createComponent","Error:"+e.toString());
		}
    }	
    
    /**
     * The piece is passed to M6 only under the c.a.u.j1.c_2 layout set for NORMAL mode; a null
     * piece from createStyledText is skipped.
     */
    private void appendWord(String w){
		try {
    		c.a.u.h0 t = createStyledText(w);
    		if(t!=null&&J7() instanceof c.a.u.j1.c_2){
    		   	M6(t);  	    	        	        	
    		}
    	}catch (Exception e) {
    	    Logger.logErrorRemote(TAG,"addTextToContainer","Error:"+e.toString());
		}
    }    
    
    private c.a.u.h0 createStyledText(String s){
    	c.a.u.h0 t=null;
    	
    	try{
	    	if (linkUrl!= null) {
		    	// The link target is copied when the piece is made, because the handler's f later
		    	// resets linkUrl to null; a click passes a new c.a.u.g1.a_2 carrying that target
		    	// to listeners.i.
		    	final String url=linkUrl;
		    	((c.a.u.g) (t = new c.a.u.g(s, "Label"))).w7(new c.a.u.g1.b_2() {
	                public void L(c.a.u.g1.a_2 evt) {
	                    listeners.i(new c.a.u.g1.a_2(url));
	                }
	            });
	        } else {
	        	t = new c.a.u.h0(s);
	        }
	    	
	        if(currentFont==null){
	        	Logger.logInfoReport(TAG,"null font:"+s,"getStyleText");
	        }	
		    
	        // The piece takes the current font, colour and underline fields, and lastStyle is
	        // pointed at it so the handler's w can adjust the same style after appendText. On any
	        // exception null is returned, and callers skip null pieces.
	        c.a.u.l1.g st=t.j1();
	        st.Q0(currentFont);
	        st.O0(textColor);
	        st.J1(underlined);
	        st.z1((byte) 0);
	        
	        st.p1(0, 0, 0,spaceWidth);
	        st.b1(0, 0, 0, 0);

	        lastStyle=st;
    	}catch (Exception e) {
    	    Logger.logErrorRemote(TAG,"getStyleText","Error:"+e.toString());
    	    return null;
		}
    	return t;
    }
    
    /**
     * Returns null when nothing is buffered; otherwise a new row of width lineWidth holding the
     * buffered pieces in order. pendingWords is left intact, so each caller clears it after adding
     * the row, or the same pieces would be placed again.
     */
    private c.a.u.r takeLine(){
    	c.a.u.r line=null;
    	if(pendingWords==null){
    		return line;
    	}else if(pendingWords.isEmpty()){
    		return line;
    	}	
    	
    	try{ 
    		line = new c.a.u.r(new c.a.u.j1.c_2(lineWidth)) ; 
	        for(int i=0;i<pendingWords.size();i++){
	        	line.M6(pendingWords.get(i));
	        }		        	
    		
    	}catch(Exception e){
    		Logger.logErrorRemote(TAG,"getTextBeforeNewLine","Error:"+e.toString());
    		return null;
    	}	

    	return line;
    }	
    
    /**
     * A null name falls back to the "Label" style. Bold and italic each try an Arial font file
     * first, fall back to a native font at fontScale, then go through E with the normal font's N()
     * value. If a step throws, the remaining fonts stay unset and createStyledText logs a null
     * font.
     */
    private void initFonts(String fontName){
    	try{
    		
    		if(fontName==null){
    			fontName="Label";
    		}	
    		baseStyle = c.a.u.l1.j.j().g(fontName);
	        normalFont=baseStyle.w();
	        boldFont =c.a.u.x.D("Arial Bold", "arialbd.ttf");
	        if(boldFont==null){
	        	boldFont=c.a.u.x.C("native:MainBold", fontScale);
	        }    
	        boldFont=boldFont.E(normalFont.N(), 1);
	        italicFont =c.a.u.x.D("Arial Italic", "arial_italic.ttf");
	        if(italicFont==null){
	        	italicFont=c.a.u.x.C("native:ItalicRegular", fontScale);
	        }	
	        italicFont=italicFont.E(normalFont.N(), 2);
	        
	        spaceWidth=normalFont.v(' ');
	     	currentFont=normalFont;
	     	textColor=baseStyle!=null?baseStyle.v():0;
        
    	}catch(Exception e){
    		Logger.logErrorRemote(TAG,"init","Error:"+e.toString());
    	}
    }  
    
    /**
     * BREAK_LINE uses a c.a.u.j1.b_2 layout, which appendText checks for before handling breaks,
     * and creates both buffers; NORMAL uses a c.a.u.j1.c_2 of the given width and leaves them
     * null.
     */
    private void initContainer(int lineWidth){
    	
    	if(lineMode==LineBreakMode.BREAK_LINE){
        	E8(new c.a.u.j1.b_2(2));
        	c.a.u.r rowContainer=new c.a.u.r(new c.a.u.j1.c_2(lineWidth)) ;
        	pendingWords=new ArrayList<c.a.u.h0>();
        	lines= new ArrayList<c.a.u.r>();
        }else{	
        	E8(new c.a.u.j1.c_2(lineWidth));
        }	
    }
    
    /**
     * Does nothing in NORMAL mode, where pendingWords is null; a chunk with spaces adds one piece
     * per item from c.a.v.m.c, and pieces that failed to build are skipped.
     */
    private void bufferText(String word){
    	if(pendingWords==null){
    	}else if(word.indexOf(' ')>-1){
			for(String subWord:c.a.v.m.c(word,' ')){
    			c.a.u.h0 w=createStyledText(subWord);
    			if(w!=null) pendingWords.add(w);
    		}
			
		}else {	
			c.a.u.h0 w=createStyledText(word);
			if(w!=null) pendingWords.add(w);
			
		}	
    }
    
    /**
     * Words still pending are closed into a last line, then all lines are added in order.
     */
    private void flushLines(){
    	
		try {
			c.a.u.r lastLine=takeLine();
			if(lastLine!=null){
				lines.add(lastLine);
				pendingWords.clear();
			}
    		// Rows go to M6 and u8 is called only when at least one row exists, so an empty body
    		// adds nothing.
    		if(lines!=null&&!lines.isEmpty()){
    			for(int i=0;i<lines.size();i++){
		    		M6(lines.get(i));
		    	}
    			u8();
    		}	
    		
    	}catch (Exception e) {
    	    Logger.logErrorRemote(TAG,"paintText","Error:"+e.toString());
		} 
    	
    }
    
    
}
