/*
 * Shows a scrolling picker made of CtmButtons inside an inner SizedRow panel, plus one separate
 * button that shows the current choice. populateRange or populateFromList builds the panel, one
 * button per value, and records each button's data map in items. selectValue searches those maps
 * to rebuild the selected button. When clickEnabled is true, clicking an item changes the
 * selection. When it is false, the scroll listener copies whichever panel item lies under the
 * selected button. Styles, container name, click mode and alignment are read while the panel is
 * built or the selection is rebuilt, so set them before populating.
 */
package com.zalratix.asistenciauniseguros.spinner;

import c.a.u.o;

import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressListenerStubs;

import java.util.ArrayList;

public class ListSpinner extends SizedRow
{
    /**
     * Panel offset recorded on each scroll event.
     */
    private int scrollPosition;

    public interface ItemListener{
        void onSelect(b.a.a.a.c_2 item);
    }

    private String itemStyle="Label";
    private String selectedStyle="Label";
    private String containerName="Container";
    /**
     * Buttons added by the latest populate call. It is also the index given to the next one.
     */
    private int itemCount=0;
    private int selectedValue=0;
    private ItemListener itemListener=null;
    private int itemWidth=0;
    private int itemHeight=0;

    /**
     * Data map of each panel button, at the position equal to its "index" entry.
     */
    private ArrayList<b.a.a.a.c_2> items=null;

    private SizedRow scrollPanel=null;
    /**
     * Null until selectValue finds a matching value. Until then getSelectedItem and the scroll
     * listener fail on it.
     */
    private CtmButton selectedItem=null;
    /**
     * Read when buttons are built, so changing it afterwards does not add or remove their click
     * handlers. The scroll listener checks it on every event.
     */
    private boolean clickEnabled=true;
    /**
     * "Center" and "North" pick c_2.p and c_2.n. Any other string falls through to c_2.o.
     */
    private String alignment="Center";


    /**
     * Uses "Container" as the name. The other constructor lets the caller choose it.
     */
    public ListSpinner() {
        super(new c.a.u.j1.e_2(),"Container");
    }


    /**
     * Each call creates a new panel and an empty items list, so repopulating starts from a clean
     * list.
     */
    private void initScrollListener()
    {
        scrollPanel=new SizedRow(c.a.u.j1.b_2.t(),this.containerName);
        scrollPanel.setScrollBarVisible(true);
        scrollPanel.setScrollEnabled(false);
        scrollPanel.setOverScroll(true);
        scrollPanel.setScrollSpeed(300);

        scrollPanel.setOnScrollListener(new c.a.u.g1.g() {
            @Override
            public void a(int x1, int y1, int x2, int y2)
            {
                try{
                    Logger.logInfo(" MySpinner","scrollChanged()->X,Y:["+x1+","+y1+"]["+x2+","+y2+"]");
                    scrollPanel.updateLayout();
                    int pos=scrollPanel.getScrollOffset();
                    // If no selected button exists yet, this throws and the catch below logs it,
                    // so the scroll event changes nothing.
                    int cx=selectedItem.h1()+selectedItem.z2()/2;
                    int cy=selectedItem.i1()+selectedItem.y1()/2;
                    scrollPosition=pos;

                    Logger.logInfo(" MySpinner","scrollChanged()->cxy:"+cx+","+cy);
                    // without click selection, the item under the selected label's center becomes the selection
                    if(!clickEnabled){
                        o cmp1=scrollPanel.findComponentAt(cx,cy);
                        if(cmp1!=null){
                            Logger.logInfo(" MySpinner","scrollChanged()->cmp1:"+cmp1);
                            if(cmp1 instanceof CtmButton){
                                CtmButton mi=((CtmButton)cmp1);
                                b.a.a.a.c_2 match=mi.getData();
                                Logger.logInfo(" MySpinner","scrollChanged()->MATCH ITEM:"+match.toString());
                                String vv=match.h("valueV");
                                selectedItem.o7(vv);
                                selectedItem.setData(match);
                                int index=match.d("index");
                            }

                        }
                    }


                }catch(Exception e){
                    Logger.logError(" MySpinner","scrollChanged()->"+e.toString());
                }
            }

        });

        items=new ArrayList<b.a.a.a.c_2> ();

    }

    /**
     * Adds values from start to end in steps of incr, then selects current. For example, 0 to 10
     * by 5 gives labels "00", "05" and "10" with indexes 0 to 2. incr must be positive for the
     * loop to end. Returns -1 if start is negative or current lies outside the range, -2 if
     * building fails, and 0 otherwise.
     */
    public int populateRange(int start,int end,int current,int incr){
        // This runs before validation, so a -1 return still leaves a new, empty panel and items
        // list.
        initScrollListener();

        this.selectedValue=current;
        if((start>=0)&&(current>=start)&&(current<=end)){

        }else{
            return -1;
        }
        itemCount=0;

        try{
            while(start<=end){
                int index=itemCount;
                // single-digit values get a leading zero
                String v=(start>=0&&start<=9)?("0"+start):(""+start);
                CtmButton item=new CtmButton(v,itemStyle);
                item.setMode(CtmButton.SizeMode.NORMAL);

                // The click handler reads these entries back from the message and selectValue
                // reads them from items, which is why each button carries them.
                item.putDataValue("index",index);
                item.putDataValue("value",start);
                item.putDataValue("valueV",v);

                if(clickEnabled){
                    item.setClickHandler(new ProgressListener() {
                        @Override
                        public void onProgressStatus(int code, b.a.a.a.c_2 message) {
                            try{
                                int idx=message.d("index");
                                // A click whose stored index fails Utils.isIndexInRange against
                                // the panel is ignored, and the listener is not told.
                                boolean rangeOK=Utils.isIndexInRange(scrollPanel,idx);
                                if(!rangeOK){
                                    return;
                                }
                                String vv=message.h("valueV");
                                if(selectedItem!=null){
                                    selectedItem.o7(vv);
                                    selectedItem.setData(message);
                                }
                                refreshLayout();
                                if(itemListener!=null) {
                                    itemListener.onSelect(message);
                                }

                            } catch (b.a.a.a.b_2 e) {
                                Logger.logError(" MySpinner","create:setOnClickListener()->"+e.toString());
                            }
                        }
                        @Override
                        public void onProgress(int code) {
                            ProgressListenerStubs.notifyProgress(this,code);
                        }
                    });
                }

                // These fields are overwritten for each button, so they end up holding the last
                // button's size. iy assumes equal heights: index 3 with height 40 gives 120.
                itemWidth=item.z2();
                itemHeight=item.y1();
                int iy=index*itemHeight;
                item.putDataValue("iw",itemWidth);
                item.putDataValue("iy",iy);

                // index equals items.size() here, so this appends.
                items.add(index,item.getData());

                scrollPanel.addItem(index,item);
                start+=incr;
                itemCount++;
            }


            // refreshLayout runs before selectValue because the selected button is sized from the
            // panel width.
            addToContainer(scrollPanel);
            refreshLayout();

            selectValue(this.selectedValue);
            return 0;
        }catch(Exception e){
            Logger.logError(" MySpinner","create:setOnClickListener()->"+e.toString());
            return -2;
        }
    }

    /**
     * Builds one button for each entry whose "valueV" can be read and overwrites that entry's
     * "index" with its position among the kept entries. Unlike populateRange, it selects nothing.
     * Returns -1 for a null or empty list, -2 on failure, and 0 otherwise.
     */
    public int populateFromList(ArrayList<b.a.a.a.c_2> iitems) {

        initScrollListener();

        if(iitems==null || iitems.size()<=0){
            return -1;
        }
        itemCount=0;

        try{

            for(b.a.a.a.c_2 message:iitems){
                // Entries for which j("valueV") is true are skipped and do not use up an index.
                String v=message.j("valueV")?null:message.h("valueV");
                if(v==null){
                    continue;
                }

                CtmButton item=new CtmButton(v,itemStyle);
                item.setMode(CtmButton.SizeMode.NORMAL);
                item.setData(message);

                item.putDataValue("index",itemCount);

                if(clickEnabled){
                    // This handler only notifies itemListener. It neither updates the selected
                    // button nor checks the range, unlike the one in populateRange.
                    item.setClickHandler(new ProgressListener() {
                        @Override
                        public void onProgressStatus(int code, b.a.a.a.c_2 message) {
                            try{
                                if(itemListener!=null) {
                                    itemListener.onSelect(message);
                                }

                            } catch (Exception e) {
                                Logger.logError(" MySpinner","create:setOnClickListener()->"+e.toString());
                            }
                        }
                        @Override
                        public void onProgress(int code) {
                            ProgressListenerStubs.notifyProgress(this,code);
                        }
                    });
                }

                itemWidth=item.z2();
                itemHeight=item.y1();
                int iy=itemCount*itemHeight;
                item.putDataValue("iw",itemWidth);
                item.putDataValue("iy",iy);

                // itemCount rises only for kept entries, so items stays dense.
                items.add(itemCount,item.getData());

                scrollPanel.addItem(itemCount,item);

                itemCount++;
            }


            addToContainer(scrollPanel);
            refreshLayout();

            return 0;
        }catch(Exception e){
            Logger.logError(" MySpinner","create:setOnClickListener()->"+e.toString());
            return -2;
        }

    }

    public b.a.a.a.c_2 getSelectedItem() {
        return selectedItem.getData();
    }

    public void setContainerName(String name) {
        this.containerName=name;
    }

    public void setClickEnabled(boolean enabled){
        this.clickEnabled=enabled;
    }

    /**
     * Stores named, then rebuilds the selected button from the first item whose "value" equals it.
     * If nothing matches, the previous button stays.
     */
    public void selectValue(int named){
        try{
            selectedValue=named;

            // If nothing is populated yet, the value is stored but no button is built and the
            // layout is not refreshed.
            if(items==null || items.size()<=0){
                return;
            }
            for(b.a.a.a.c_2 message:items){
                int index=message.d("index");
                int value=message.d("value");

                if(named!=value){
                    continue;
                }

                // The label comes from the number, not from the item's "valueV": 7 becomes "07"
                // and 12 stays "12".
                String v=(named>=0&&named<=9)?("0"+named):(""+named);
                // A new selection replaces the earlier selected button and its wrapper.
                if(selectedItem!=null) removeComponent(selectedItem.X1());
                selectedItem=new CtmButton(v,selectedStyle);
                selectedItem.setMode(CtmButton.SizeMode.NORMAL);

                selectedItem.putDataValue("index",index);
                selectedItem.putDataValue("value",named);
                selectedItem.putDataValue("valueV",v);

                // The listener receives the selected button's own data, which holds index, value
                // and valueV.
                selectedItem.setClickHandler(new ProgressListener() {
                    @Override
                    public void onProgressStatus(int code, b.a.a.a.c_2 message) {
                        try{
                            if(itemListener!=null) {
                                itemListener.onSelect(message);
                            }

                        } catch (Exception e) {
                            Logger.logError(" MySpinner","create:setOnClickListener()->"+e.toString());
                        }
                    }
                    @Override
                    public void onProgress(int code) {
                        ProgressListenerStubs.notifyProgress(this,code);
                    }
                });
                // Matches the panel width so the selected button spans the picker.
                selectedItem.m6(scrollPanel.getWidth());
                addToContainer(alignment.equals("Center")?c.a.u.j1.c_2.p(selectedItem):alignment.equals("North")?c.a.u.j1.c_2.n(selectedItem):c.a.u.j1.c_2.o(selectedItem));
                break;
            }
            refreshLayout();

        }catch(b.a.a.a.b_2 e){
            Logger.logError(" MySpinner","create:setOnClickListener()->"+e.toString());
        }
    }



    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public void setSelectedStyle(String selectedStyle) {
        this.selectedStyle = selectedStyle;
    }

    public void setItemStyle(String itemStyle) {
        this.itemStyle = itemStyle;
    }

    /**
     * Same as the default constructor, but the caller supplies the container name.
     */
    public ListSpinner(String name) {
        super(new c.a.u.j1.e_2(),name);
    }
}
