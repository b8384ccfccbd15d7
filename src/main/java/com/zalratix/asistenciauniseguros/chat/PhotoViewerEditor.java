/*
 * Builds a full screen for reviewing photos before sending them or viewing sent ones: a pager
 * shows the images and a strip of thumbnail buttons mirrors them. EDIT mode adds a bottom bar to
 * add more media, write a note and send; VIEW mode adds a toolbar button that resends the original
 * paths. addImagesSelected2 appends and deleteSelectedMedia removes, keeping mediaPaths,
 * nextIndex, photoSelection and the thumbnails in step. A long press on a thumbnail starts
 * selection mode, which gathers thumbnail data into selectedItems and shows a delete button until
 * back or delete ends it. The constructor builds everything and show() then displays it.
 */
package com.zalratix.asistenciauniseguros.chat;

import c.a.u.a0;
import c.a.u.c0;
import c.a.u.h0;
import c.a.u.z0;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.listeners.ScreenCallbacks;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.network.ButtonListener;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.DefaultListeners;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressListenerStubs;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.ViewUpdateBridge;
import com.zalratix.asistenciauniseguros.network.Logger;

import java.util.ArrayList;

public class PhotoViewerEditor {
    /**
     * Log tag for this class and the listener classes in this package, and the name passed to
     * screen.G5 in the constructor.
     */
    static String TAG = "GuiPhotoViewerEditor";

    /**
     * EDIT adds the bottom bar with add, note and send; VIEW leaves the thumbnail strip out of the
     * screen and may add a resend button.
     */
    public enum PhotoViewerMode {EDIT,VIEW};

    /**
     * Root screen; dialogs open over it, and the dialog listeners here and in the package call its
     * pb() on their answers.
     */
    ProgressScreen screen = null;
    private c.a.f.f pager = null;
    private c.a.u.k1.d_2<c0> photoSelection = null;
    private MediaSendListener sendListener = null;
    /**
     * Filled from mediaPaths each time send is pressed; the crop button reads it at the pager's
     * current position.
     */
    private String[] paths = null;
    private c.a.u.r miniViewerPanel = null;
    /**
     * Position where the next accepted path goes into mediaPaths, and the "index" stored on its
     * thumbnail. It grows by one per loaded image and is reset to mediaPaths.size() after a
     * delete, so it equals that size and every insert appends.
     */
    private int nextIndex = 0;
    /**
     * Read once in the constructor; when true, the toolbar gets a crop button.
     */
    private boolean cropEnabled = false;
    /**
     * When true, VIEW mode adds the resend button to the toolbar.
     */
    private boolean resendEnabled = true;
    /**
     * Path of each accepted image, in thumbnail order. Its size plus a new batch's count is
     * checked against maxSelected, and a copy of it is what send passes on.
     */
    private ArrayList<String> mediaPaths = new ArrayList<>();
    /**
     * Data objects of the thumbnails picked in selection mode. exitSelectionMode sets it to null
     * and addSelected recreates it on demand.
     */
    private ArrayList<b.a.a.a.c_2> selectedItems = new ArrayList<>();
     CtmDialog dialogs = null;
    private ToolBarHelper toolBar = null;
    private c.a.u.n deleteAction = null;
    /**
     * True from a thumbnail long press until back, delete or an emptied selection; while true,
     * thumbnail taps toggle selection instead of moving the pager.
     */
    private boolean selectionMode = false;
    /**
     * Dialog ids are passed to showDefault or to errorNotifier.postText and matched again in
     * eventListener.showTitle and dialogListener.
     */
    private final static int MEDIA_SELECTED_NOT_PERMITTED_DIALOG = 193;
    /**
     * Limit on media items held at once. It is static, so every instance shares it; each
     * constructor overwrites the initial 7 with the user setting maxMediaSelected, which defaults
     * to 15.
     */
    private static volatile int maxSelected = 7;
    private final static int MEDIA_INVALID_DIALOG = 194;
    /**
     * Note limit in characters. It is copied into maxNoteLength, which goes to msgField.V7 and is
     * checked again against the trimmed note on send.
     */
    private final static int NOTE_MAX_LENGTH = 500;
    private final static int MAX_NOTE_VIOLATED_DIALOG = 191;
    final static int PERMISSION_DIALOG_ID  =   191;
    private int maxNoteLength = NOTE_MAX_LENGTH;
    /**
     * Wraps eventListener; addImagesSelected2 posts the selection-limit id through it instead of
     * showing the dialog itself.
     */
    private ViewUpdateBridge errorNotifier = null;
    final static int MEDIA_MAX_SIZE_DIALOG = 192;

    private final static int RESEND_DIALOG_ID = 196;

    /**
     * Shared by the size-limit and selection-limit dialogs. Only the selection-limit id reacts,
     * calling screen.pb() for value 0 (YES) or 2; every other case just logs.
     */
    private final DialogListener dialogListener = new DialogListener() {
        @Override
        public void onDismiss(int id, int value) {
            Logger.logInfo(TAG, "onClickDialogListener()->[" + id + "," + value + "]");
            if (id == MEDIA_SELECTED_NOT_PERMITTED_DIALOG) {
                Logger.logInfo(TAG, "onClickDialogListener" + "()->IdDialogs.MEDIA_SELECTED_NOT_PERMITTED");
                if (value == 0 || value == 2) {
                    Logger.logInfo(TAG, "onClickDialogListener" + "()->DialogClick.YES");
                    screen.pb();
                }
            }
        }
    };

    // Shows the error dialogs posted through errorNotifier
    private final ScreenCallbacks eventListener = new ScreenCallbacks() {
        // Builds the dialog matching id under the localized alert title and shows it over screen.
        // With the fallback texts and maxSelected 15, the selection-limit message reads "Can't
        // send more than 15 media items". Any exception is logged and does not propagate.
        @Override
        public void showTitle(int id, String text) {
            try {
                String title = LocalizedTexts.getAlertTitle();
                String itemsLabel = Utils.localizedText("app_mediaItems", "media items");
                switch (id) {
                    case MEDIA_MAX_SIZE_DIALOG: {
                        // The size shown is the fixed text "100 MB" appended to the localized
                        // message.
                        String msg = Utils.localizedText("gc_mediaSizeNotPermitted", "Can't send media items larger than ")
                                + "100 MB";
                        dialogs.showDefault(dialogListener, screen, '\ue88e', "app_iconInfoDialog",
                                MEDIA_MAX_SIZE_DIALOG, title, msg, "app_ok", null, null, 10, 1, false, false);
                        break;
                    }
                    case MEDIA_SELECTED_NOT_PERMITTED_DIALOG: {
                        String msg = Utils.localizedText("gc_mediaSelectedNotPermitted", "Can't send more than ")
                                + maxSelected + " " + itemsLabel;
                        dialogs.showDefault(dialogListener, screen, '\ue88e', "app_iconInfoDialog",
                                MEDIA_SELECTED_NOT_PERMITTED_DIALOG, title, msg, "app_ok", null, null, 10, 1, false, false);
                        break;
                    }
                    case MEDIA_INVALID_DIALOG: {
                        String msg = Utils.localizedText("gc_mediaInvalid", "Invalid media, please try again.");
                        // Unlike the other two ids, this dialog calls screen.pb() for any button
                        // value.
                        dialogs.showDefault(new DialogListener() {
                            @Override
                            public void onDismiss(int id, int value) {
                                screen.pb();
                            }
                        }, screen, '\ue88e', "app_iconInfoDialog",
                                MEDIA_INVALID_DIALOG, title, msg, "app_ok", null, null, 10, 1, false, false);
                        break;
                    }
                    default:
                        break;
                }
            }
            catch (Exception e){
                Logger.logError(TAG, "updateEventsGui(int)()->Error:" + e.toString());
            }
        }

        @Override
        public void showStatus(int id) {
        }
    };

    //region --------------Constructors-------------
    /**
     *
     * @param mode EDIT or VIEW
     */

    public PhotoViewerEditor(PhotoViewerMode mode, String title, c.a.u.z parent, String[] selectedPaths, MediaSendListener listener){
        // sendListener, screen and dialogs are set before selectedPaths.length is read. A null
        // selectedPaths therefore throws there, the catch below logs it, and the editor keeps only
        // those three. maxSelected is refreshed before the final addImagesSelected2 checks it.
        try{
            this.sendListener = listener;
            this.screen = new ProgressScreen();
            screen.E8(new c.a.u.j1.a_2());
            screen.G5(TAG);
            screen.i6("app_backGroundWhite");
            this.dialogs = new CtmDialog();
            int size = selectedPaths.length;
            this.errorNotifier = new ViewUpdateBridge(eventListener);
            maxSelected   = ForceSosApp.getUserAppSettings2().q("maxMediaSelected",15);

            if (size > 1) {
                // With more than one path the count joins the title; for example, "Photos" with
                // three paths becomes "Photos (3)".
                title += " (" + size + ")";
            }

            this.toolBar = new ToolBarHelper();

            toolBar.setupToolBarWithSearchAndBack(screen,
                    "app_backGroundWhite",
                    null,
                    "app_commonToolBar",
                    title, "app_commonTitleBar",
                    true, false, "app_textField",
                    null,"TextHintSearch",
                    true, "app_commonBtnBack", '\ue5c4',null,
                    "gtv_labelCommandTb", true,
                    new ToolBarHelper.ToolBarListener(){

                        @Override
                        public void onBack() {
                            // In selection mode, back only leaves that mode and resets thumbnail
                            // styles, the same steps as exitSelectionMode plus
                            // resetMiniPhotoStyles. Otherwise it calls parent.pb() when a parent
                            // was given.
                            if(selectionMode){
                                selectionMode = false;
                                selectedItems = null;
                                hideDeleteAction();
                                updateConfirmTitle();
                                resetMiniPhotoStyles();
                            }
                            else if (parent != null) {
                                parent.pb();
                            }
                        }

                        @Override
                        public void onSearch(String searchText) {
                            DefaultListeners.attachListenerWithText(this,searchText);
                        }

                        @Override
                        public void onSearchClicked() {
                            DefaultListeners.attachListener(this);
                        }

                    });

            if (cropEnabled) {
                toolBar.addRightButton2("", '\ue3be', "app_iconWhite", new c.a.u.g1.b_2() {
                    @Override
                    public void L(c.a.u.g1.a_2 a_) {
                        Logger.logInfo(TAG,"onClickPressed"+"()->CROP Button:clicked");
                        //region CROP MEDIA
                        if (photoSelection != null && paths != null) {
                            // photoSelection.e() picks the path at the pager's current position.
                            // The crop is requested at width 768 with height -1, and the result is
                            // written as JPEG over the same file; a return of -1 is only logged.
                            String path = paths[photoSelection.e()];
                            Logger.logInfo(TAG,"onClickPressed()->path:"+path);
                            showCropScreen(path, 768, -1,
                                    new c.a.v.k<c0>() {
                                        @Override
                                        public void a(c0 photo) {
                                            int result = Utils.saveImage(photo, "jpeg",path);

                                            if (result == -1) {
                                                Logger.logInfo(TAG,"onClickPressed" + "()->Error saving photo cropped:" + path);
                                            }

                                        }
                                    });
                        }
                        //endregion
                    }
                });
            }

            final z0 msgField = new z0("",Utils.localizedText("gpve_addNote","Add a note..."));
            msgField.V7(maxNoteLength);
            msgField.i6("app_textFieldBlack5mm");
            msgField.c7().i6("app_textFieldHintGray5mm");
            c.a.u.y enabledIcon  = Utils.createNamedCharIcon('\ue163', "gpve_iconSendMedia");
            // The pressed state reuses the enabled icon; the disabled one comes from
            // Utils.labelFromLocale.
            c.a.u.y pressedIcon  = enabledIcon;
            c.a.u.y disabledIcon = Utils.labelFromLocale('\ue163',"gpve_iconSendMedia");
            CtmButton ctmSendPhoto = new CtmButton();
            ctmSendPhoto.i6("gpve_iconSendMedia");
            ctmSendPhoto.r(enabledIcon);
            ctmSendPhoto.i(pressedIcon);
            ctmSendPhoto.J(disabledIcon);
            ctmSendPhoto.setClickHandler(new ProgressListener() {

                @Override
                public void onProgress(int value) {
                    Logger.logInfo(TAG,"onClickPressed"+"()->ctmSendPhoto:clicked");
                    //region SEND BUTTON
                    if (sendListener != null) {
                        // The note is trimmed before the length check, so surrounding spaces never
                        // count. mediaPaths is copied into paths so the listener gets an array;
                        // two photos and the note "hi" give send("hi", [p0, p1]).
                        String msgText = msgField.k7().trim();

                        if (msgText.length() <= maxNoteLength) {

                            if (mediaPaths != null) {

                                int size = mediaPaths.size();
                                paths = new String[size];

                                for (int i = 0; i < size; i++) {
                                    paths[i] = mediaPaths.get(i);
                                }

                                sendListener.send(msgText, paths);

                            } else {
                                sendListener.send(msgText, null);
                            }
                        } else {
                            // Over the limit nothing is sent. The dialog puts the limit before the
                            // text, as in "500 characters maximum is allowed in the note.", and
                            // YES (value 0) calls screen.pb().
                            String title = Utils.localizedText("app_alert", "Alert!!!");
                            String msg = Utils.localizedText("app_noteLengthMax", "characters maximum is allowed in the note.");

                            dialogs.showDefault(new DialogListener(){

                                @Override
                                public void onDismiss(int id, int value) {

                                    if (value == 0) {
                                        Logger.logInfo(TAG,"onClickPressed"+"()->DialogClick.YES");
                                        screen.pb();
                                    }

                                }

                            },screen,'\ue88e', "app_iconInfoDialog",
                                    MAX_NOTE_VIOLATED_DIALOG,title,maxNoteLength + " " + msg,
                                    "app_ok",null,null,10,1,false,false);
                        }
                    }
                    //endregion

                }

                @Override
                public void onProgressStatus(int progress, b.a.a.a.c_2 status) {
                    ProgressListenerStubs.notifyProgressWithStatus(this,progress, status);
                }
            });

            c.a.u.y enabledIcon2  = Utils.createNamedCharIcon('\ue43e', "gpve_iconSendMedia");
            c.a.u.y pressedIcon2  =  enabledIcon2;
            c.a.u.y disabledIcon2 = Utils.labelFromLocale('\ue43e',"gpve_iconSendMedia");
            CtmButton ctmAddMoreMedia = new CtmButton();
            ctmAddMoreMedia.i6("gpve_iconAddMoreMedia");
            ctmAddMoreMedia.r(enabledIcon2);
            ctmAddMoreMedia.i(pressedIcon2);
            ctmAddMoreMedia.J(disabledIcon2);
            // AddMoreMediaListener picks a permission route before any picker opens; picked files
            // come back through addImagesSelected2.
            ctmAddMoreMedia.setClickHandler(new AddMoreMediaListener(this));

            // westPanel holds the thumbnail strip and, in EDIT mode, the bottom bar. Only EDIT
            // mode puts it into the screen's South, so in VIEW mode the strip is not on the
            // screen.
            c.a.u.r bottomBar = new c.a.u.r(new c.a.u.j1.a_2());
            bottomBar.i6("gpve_bgnConfirmAction");
            c.a.u.r westPanel = c.a.u.j1.b_2.o();
            westPanel.i6("Container");
            westPanel.K8(false);
            miniViewerPanel = c.a.u.j1.b_2.n();
            miniViewerPanel.i6("gpve_bgnMiniViewer");
            miniViewerPanel.J8(true);
            westPanel.M6(miniViewerPanel);
            westPanel.G8(true);


            if(PhotoViewerMode.EDIT == mode){

                // Add-more goes West, the note field Center and send East.
                bottomBar.O6("West", ctmAddMoreMedia);
                bottomBar.O6("Center", msgField);
                bottomBar.O6("East", ctmSendPhoto);

                westPanel.M6(bottomBar);
                screen.O6("South", westPanel);

            }
            else {

                // This is the same z5(true,true) and l6(false) pair that addImagesSelected2
                // applies when only one image is held.
                miniViewerPanel.z5(true,true);
                miniViewerPanel.l6(false);

                if(resendEnabled) {

                    toolBar.addRightButton2("", '\ue15e', "app_iconWhite", new c.a.u.g1.b_2() {
                        @Override
                        public void L(c.a.u.g1.a_2 a_) {
                            Logger.logInfo(TAG,"onClickPressed"+"()->RESEND MEDIA Button:clicked");
                            //region RESEND BUTTON
                            if (photoSelection != null && selectedPaths != null) {

                                String title = Utils.localizedText("app_alert", "Alert");
                                String msg = Utils.localizedText("gc_resendMediaQuestion", "Do you want to resend again ?");

                                dialogs.showDefault(new DialogListener() {
                                    @Override
                                    public void onDismiss(int id, int value) {
                                        // YES resends the constructor's selectedPaths, not
                                        // mediaPaths, with a null caption. NOT (value 2) calls
                                        // screen.pb(), and other values do nothing.
                                        if (value == 0) {
                                            Logger.logInfo(TAG,"onClickPressed" + "()->DialogClick.YES");
                                            String path = selectedPaths[0];
                                            Logger.logInfo(TAG,"onClickPressed" + "()->path:" + path);

                                            if (sendListener != null) {
                                                sendListener.send(null, selectedPaths);
                                            }

                                        } else if (value == 2) {
                                            Logger.logInfo(TAG,"onClickPressed" + "()->DialogClick.NOT");
                                            screen.pb();
                                        }
                                    }
                                }, screen, '\ue88e', "app_iconInfoDialog",
                                        RESEND_DIALOG_ID, title, msg, "YES", null,
                                        "NOT", 10, 1, false, false);

                            }
                            //endregion
                        }
                    });
                }


            }

            // The initial paths load the same way as later additions, so the maxSelected check
            // applies to them too. The pager only exists once an image has loaded, which is why it
            // is placed in the screen afterwards.
            addImagesSelected2(selectedPaths);

            screen.O6("Center",pager);

        }
        catch (Exception e){
            // Any failure during construction is logged and recorded as E0 under the
            // GuiPhotoViewerEditor name; the constructor still returns normally.
            Logger.logError(TAG,"GuiPhotoViewerEditor()->E0"+":"+e.toString());
            ForceSosApp.insertLogEventFull(ForceSosApp.statusCode,"0","0","4","E0"+":"+e.toString(),TAG,"GuiPhotoViewerEditor");
        }


    }
    //endregion

    //region --------------Interfaces-------------
    public interface MediaSendListener{
        /**
         * caption is the trimmed note in EDIT mode or null on resend; paths is the copy of
         * mediaPaths, or selectedPaths on resend.
         */
        void send(String caption,String[] paths);
    }
    //endregion

    //region --------------GUI logic-------------
    // Darkens the screen around the circular crop area and draws the hint label
    static void paintCropOverlay(c.a.u.z form, h0 hintLabel, a0 g, c.a.u.h1.i rect) {
        // mask starts as the content rectangle from top downward and is passed to g.B. mask.l then
        // gets equal width and height arguments and an angle range from 0 to 2π. Afterwards the
        // hint label gets 0, top and the content width through n6, o6 and m6 and is drawn with g.
        g.f0(0xFFFFFF);
        g.Y(175);
        c.a.u.o content = form.G9();
        int top = content.i1();
        c.a.u.h1.c_2 mask = new c.a.u.h1.c_2();
        mask.c0(new c.a.u.h1.i(0, top, content.z2(), content.y1()), null);
        // In the first branch x is 0 and y is top plus a quarter of the height minus a quarter of
        // the width, with both sizes width - 1: width 400, height 800 and top 50 give (0, 150,
        // 399, 399). Otherwise x is half the width minus half the height, with both sizes height -
        // 1: width 800 and height 400 give x 200.
        if (c.a.u.j.o()) {
            mask.l(0.0, content.y1() / 4 + top - content.z2() / 4, content.z2() - 1, content.z2() - 1, 0.0, 6.283185307179586);
        } else {
            mask.l(content.z2() / 2 - content.y1() / 2, top, content.y1() - 1, content.y1() - 1, 0.0, 6.283185307179586);
        }
        g.B(mask);
        g.Y(255);
        g.f0(0xFFFFFF);
        hintLabel.n6(0);
        hintLabel.o6(top);
        hintLabel.m6(content.z2());
        hintLabel.x5(hintLabel.Y1());
        hintLabel.o(g);
    }

    /**
     * The callback reads the event's g() value as a String[] of picked paths. A non-empty array
     * goes to addImagesSelected2 and its maxSelected check, an empty one is logged as a cancel,
     * and a null event is ignored.
     */
    final void openGallery() {
        c.a.u.u.l0().n1(new c.a.u.g1.b_2(){

                    @Override
                    public void L(c.a.u.g1.a_2 a_) {
                        if(a_ != null) {
                            String[] path = (String[]) a_.g();

                            if (path.length > 0) {
                                addImagesSelected2(path);
                            } else {
                                Logger.logInfo(TAG,"openFromGallery" + "()->cancel media selection");
                            }
                        }
                    }
                },
                3);
    }

    /**
     * Builds a separate form with a back button and a confirm button over the photo at path.
     * Confirm calls screen.pb() first, then asks pager.T6(0) for a crop at width and height and
     * hands a non-null result to callback. Errors in building or confirming are logged and
     * recorded as E0.
     */
    private void showCropScreen(final String path, final int width, final int height, final c.a.v.k<c0> callback) {

        try {
            String title = Utils.localizedText("app_croppingPhoto","CROPPING PHOTO");
            final c.a.u.z cropForm = new c.a.u.z(new c.a.u.j1.e_2());
            final ToolBarHelper cropToolBar = new ToolBarHelper();

            cropToolBar.setupToolBarWithBackAndSearch(cropForm, title, null,
                    "app_commonToolBar", "app_commonTitleBar", true, new ToolBarHelper.ToolBarListener() {
                        @Override
                        public void onBack() {
                            if (screen != null) screen.pb();
                        }

                        @Override
                        public void onSearch(String searchText) {
                            DefaultListeners.attachListenerWithText(this,searchText);
                        }

                        @Override
                        public void onSearchClicked() {
                            DefaultListeners.attachListener(this);
                        }

                    }, false, "app_textField", null, "TextHintSearch",
                    "app_commonBtnBack", true, "app_backGroundWhite");

            cropToolBar.addRightButton2("", '\ue86c', "app_iconWhite", new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 a_) {

                    try {
                        Logger.logInfo(TAG,"onClickPressed"+"()->MATERIAL_CHECK_CIRCLE:clicked");
                        screen.pb();
                        c0 croppedPhoto = pager.T6(0).t(width, height);

                        if (croppedPhoto != null) {
                            callback.a(croppedPhoto);
                        }
                    }
                    catch (Exception e){
                        Logger.logError(TAG,"onClickPressed"+"()->E0"+":"+e.toString());
                        ForceSosApp.insertLogEventFull(ForceSosApp.statusCode,"0","0","4","E0"+":"+e.toString(),TAG,"onClickPressed");
                    }

                }
            });

            // The hint text is fixed English, not read through Utils.localizedText like the other
            // labels.
            final h0 compartmentLbl = new h0("Move and zoom the photo to crop it");
            compartmentLbl.w2().O0(0xFFFFFF);
            compartmentLbl.w2().j0(4);
            compartmentLbl.l5(true);

            // cropForm.bb gets a lambda that forwards to paintCropOverlay with this form and
            // label.
            cropForm.bb((g, rect) -> paintCropOverlay(cropForm, compartmentLbl, g, rect));
            c0 photo = Utils.loadImage(path);
            c.a.f.f pager = new c.a.f.f();
            pager.e7(photo);
            cropForm.M6(pager);

            cropForm.nb();
        }
        catch (Exception e){
            Logger.logError(TAG,"showCroppScreen"+"()->E0"+":"+e.toString());
            ForceSosApp.insertLogEventFull(ForceSosApp.statusCode,"0","0","4","E0"+":"+e.toString(),TAG,"showCroppScreen");
        }


    }

    //endregion

    //region --------------Helpers-------------
    private void updateConfirmTitle(){
        // The title changes only while at least one path is held; 3 paths give "Confirm your
        // selection (3)", and with none the old title stays.
        int count = mediaPaths.size();
        if(count > 0){
           String msg = Utils.localizedText("app_confirmYourSelection","Confirm your selection");
           toolBar.setTitle(msg+" ("+count+")");
        }
    }

    /**
     * Shows the selection count, as in "(2) selected". When the last item is deselected it leaves
     * selection mode instead.
     */
    private void updateSelectionTitle(){
        int size = selectedItems.size();

        if(size > 0){
            String msg = Utils.localizedText("app_selected","selected");
            toolBar.setTitle("("+size+") "+msg);
        }
        else{
            exitSelectionMode();
        }
    }


    /**
     * Creates the pager on first use. When the pager has no collection yet (Y6() returns null),
     * one is built around this photo and handed to it; otherwise the photo is added with g().
     * Every call ends with j(0), the same call a thumbnail tap makes with its stored index.
     */
    private c.a.f.f showInPager(c0 photo, int index) {
        if (pager == null) {
            pager = new c.a.f.f();
        }

        pager.f7(index);
        pager.d7(true);

        photoSelection = (c.a.u.k1.d_2<c0>) pager.Y6();

        if (photoSelection == null) {
            c0[] images = new c0[]{photo};
            photoSelection = new c.a.u.k1.d_2<>(images);
            pager.g7(photoSelection);
            pager.e7(photo);
        } else {
            photoSelection.g(photo);
        }


        photoSelection.j(0);
        return pager;
    }

    /**
     * Load selectedPaths and the MiniViewer container
     * @param selected
     */
    final void addImagesSelected2(String[] selected) {

        // The whole batch is rejected when held plus requested exceeds maxSelected: 5 held and 3
        // new with a limit of 7 gives 8 and posts MEDIA_SELECTED_NOT_PERMITTED_DIALOG with "3".
        // The check counts requested paths, so a path whose image then fails to load is skipped
        // after passing it. Each loaded image joins the pager, mediaPaths and the thumbnail strip
        // together.
        if(selected != null) {

            try {

                int count = selected.length;
                int maxIncrease = mediaPaths != null ? mediaPaths.size():0;
                maxIncrease += count;

                    // An empty array passes the null check but changes nothing.
                    if (count > 0) {

                        if(maxIncrease <= maxSelected){

                            for (int k = 0; k < count; k++) {
                                String path = selected[k];

                                c0 img = Utils.loadImage(path);

                                if (img != null) {

                                    // Images with zero width or height are logged and skipped
                                    // without advancing nextIndex, so stored indexes stay
                                    // contiguous.
                                    if (img.G() > 0 && img.x() > 0) {
                                        pager = showInPager(img, 0);

                                        // nextIndex equals mediaPaths.size() here, so this
                                        // appends.
                                        mediaPaths.add(nextIndex, path);

                                        int iw = img.G();
                                        int ih = img.x();

                                        // Thumbnail height comes from c.a.u.j.b(10.0F) and its
                                        // width from Utils.scaleDown of the image's width and
                                        // height against that height. The same pair is passed to
                                        // the button through L5.
                                        int size = c.a.u.j.b(10.0F);
                                        int newSize = Utils.scaleDown(iw, ih, size);

                                       c0 mini = img.V(newSize, size);
                                       // Two styles under one name: Utils.getNormalStyle for plain
                                       // thumbnails and Utils.getStyle for highlighted or selected
                                       // ones; the rest of the class uses the same pair.
                                       final c.a.u.l1.g msgStyleMini = Utils.getNormalStyle("gpve_btnMiniPhoto");
                                       final c.a.u.l1.g msgStyleMiniAlt = Utils.getStyle("gpve_btnMiniPhoto");
                                        final CtmButton miniMediaBtn = new CtmButton("gpve_btnMiniPhoto");
                                       miniMediaBtn.setClickHandler(new ProgressListener() {
                                            @Override
                                            public void onProgress(int id) {
                                              ProgressListenerStubs.notifyProgress(this, id);
                                            }

                                            @Override
                                            public void onProgressStatus(int id, b.a.a.a.c_2 data) {
                                                // Outside selection mode, a tap moves the pager to
                                                // this thumbnail's stored index. Inside it, the tap
                                                // toggles the item: known data returns to the plain
                                                // style and is removed, while new data gets the
                                                // highlight style and is added. updateSelectionTitle
                                                // then leaves selection mode once nothing remains
                                                // selected.
                                                int index1 = data.q("index", 0);
                                                Logger.logInfo(TAG,"onClickPressed()->miniPhoto"+" index:"+index1);
                                                //region MINI MEDIA
                                                if (!selectionMode && photoSelection != null) {
                                                    photoSelection.j(index1);
                                                } else {
                                                    if (selectedItems != null) {

                                                        //region Enabling options
                                                        if (selectedItems.contains(data)) {
                                                            miniMediaBtn.k6(msgStyleMini);
                                                            miniMediaBtn.X5(msgStyleMini);
                                                            removeSelected(data);
                                                        } else {
                                                            miniMediaBtn.k6(msgStyleMiniAlt);
                                                            miniMediaBtn.X5(msgStyleMiniAlt);
                                                            addSelected(data);
                                                        }

                                                        miniMediaBtn.X1().u8();
                                                        //endregion

                                                        updateSelectionTitle();

                                                    }
                                                }
                                                //endregion
                                            }
                                        });

                                        miniMediaBtn.setListener( new ButtonListener() {

                                            @Override
                                            public void onButtonPress(int buttonId, b.a.a.a.c_2 data) {

                                                try {
                                                    Logger.logInfo(TAG,"addImagesSelected" + "()->enabling actions in tool bar");

                                                    // A long press acts only outside selection mode. It
                                                    // enters the mode, highlights this thumbnail, shows
                                                    // the delete button and adds this item, so the title
                                                    // reads "(1) selected" when selectedItems starts
                                                    // empty.
                                                    if (!selectionMode) {
                                                        //region LONG PRESSED MEDIA
                                                        selectionMode = true;
                                                        int index = data.q("index", 0);

                                                        highlightMiniPhoto(index);
                                                        showDeleteAction();
                                                        addSelected(data);
                                                        updateSelectionTitle();
                                                        //endregion
                                                    }
                                                }
                                                catch (Exception e){
                                                    Logger.logAndReport(TAG,true,ForceSosApp.statusCode,"0","0","4","E1:"+e.toString(),TAG,"addImagesSelected");
                                                }

                                            }
                                        });
                                        miniMediaBtn.r(mini);
                                        miniMediaBtn.i(mini);
                                        miniMediaBtn.J(mini);
                                        // "index" is read by the tap and long-press handlers,
                                        // "path" by deleteSelectedMedia, and "mediaItem" holds the
                                        // button itself.
                                        miniMediaBtn.putDataValue("index", nextIndex);
                                        miniMediaBtn.putDataValue("path", path);
                                        miniMediaBtn.putDataValue("mediaItem", miniMediaBtn);
                                        miniMediaBtn.L5(new c.a.u.h1.b_2(newSize, size));
                                        miniViewerPanel.M6(miniMediaBtn);

                                        nextIndex++;


                                    } else {
                                        Logger.logError(TAG,"addImagesSelected" + "()->invalid photo");
                                    }
                                } else {
                                    Logger.logError(TAG,"addImagesSelected" + "()->Error:null path");

                                }
                            }

                            // No image has loaded so far, so there is no collection to listen to
                            // and the strip and title are left as they are.
                            if (photoSelection == null) {
                                return;
                            }

                            // When the selection changes, the thumbnail at the new position goes
                            // to miniViewerPanel.z8 and is highlighted.
                            photoSelection.b(new c.a.u.g1.h() {
                                @Override
                                public void a(int previousSelection, int newSelection) {

                                    if (miniViewerPanel != null) {
                                        miniViewerPanel.z8(miniViewerPanel.E7(newSelection));
                                        highlightMiniPhoto(newSelection);
                                    }

                                }
                            });

                            // Exactly one image gets the same l6(false) and z5(true,true) pair as
                            // VIEW mode; two or more get the reverse.
                            if (photoSelection.i() == 1) {
                                miniViewerPanel.l6(false);
                                miniViewerPanel.z5(true, true);
                            } else {
                                miniViewerPanel.z5(false, false);
                                miniViewerPanel.l6(true);
                            }

                            miniViewerPanel.u8();

                            // The screen's title label is only set for two or more paths, as in
                            // "Confirm your selection (2)"; a single image keeps the constructor's
                            // title.
                            int size = mediaPaths.size();
                            if(size > 1){
                                String msg = Utils.localizedText("app_confirmYourSelection","Confirm your selection");
                                String text = msg +" ("+size+")";
                                ((h0)screen.da().v9()).o7(text);
                                screen.da().u8();
                            }

                        }
                        else
                        {
                            Logger.logError(TAG,"addImagesSelected" + "()->media file selected:"+count+ "not permitted");
                            ForceSosApp.insertLogEventFull(ForceSosApp.statusCode,"0","0","4","media selected:"+count+ " not permitted",TAG,"addImagesSelected");
                            errorNotifier.postText(MEDIA_SELECTED_NOT_PERMITTED_DIALOG,""+count);

                        }
                    }
                } catch (b.a.a.a.b_2 e) {
                    Logger.logError(TAG,"addImagesSelected()->E0:" + e.toString());
                    ForceSosApp.insertLogEventFull(ForceSosApp.statusCode,"0","0","4","E0:" + e.toString(),TAG,"addImagesSelected");

                }


        }

    }

    /**
     * For each selected item, the path comes from its "path" data and its position is looked up
     * again in mediaPaths, so earlier removals shift later positions. With [a, b, c] and c then a
     * selected, c is found at 2 and a at 0. At that position the thumbnail gets T4(), the path
     * leaves mediaPaths, photoSelection.n() is called and Utils.deleteFile removes the file.
     */
    public void deleteSelectedMedia() {
        try{

            if (photoSelection != null) {

                if(selectedItems != null &&  mediaPaths != null) {
                    if (selectedItems.size() > 0) {

                        String path;
                        for (b.a.a.a.c_2 status2 : selectedItems) {

                            path = status2.h("path");
                            int index = mediaPaths.indexOf(path);
                            c.a.u.o miniPhoto = miniViewerPanel.E7(index);
                            miniPhoto.T4();
                            mediaPaths.remove(path);
                            photoSelection.n(index);
                            Utils.deleteFile(path);
                        }

                        // Every thumbnail still in the strip gets its "index" rewritten to its
                        // position, so taps use the same numbering as mediaPaths again; nextIndex
                        // then returns to mediaPaths.size().
                        for (int i = 0; i < miniViewerPanel.G7(); i++) {
                            ((CtmButton) miniViewerPanel.E7(i)).putDataValue("index", i);
                        }
                        nextIndex = mediaPaths.size();

                        miniViewerPanel.u8();

                    }
                }
            }
        }catch (b.a.a.a.b_2 e){

            Logger.logAndReport(TAG,true,ForceSosApp.statusCode,"0","0","4","E0:"+e.toString(),TAG,"deleteSelectedMedia");

        }

    }

    public void hideDeleteAction() {
        // The delete button is removed only while the toolbar still holds it, so repeated calls do
        // nothing.
        if (toolBar.hasButton(deleteAction)) {
            toolBar.removeButton(deleteAction);
        }
    }

    public void showDeleteAction() {

        // The button is added only once, and deleteAction keeps it so hideDeleteAction can remove
        // it later.
        if (!toolBar.hasButton(deleteAction)) {
            deleteAction = toolBar.addRightButton2("", '\ue872', "app_iconWhite", new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 a_) {
                    Logger.logInfo(TAG,"onClickPressed"+"()->delte button:clicked");
                    String title = Utils.localizedText("app_alert","Alert");
                    String msg = Utils.localizedText("gpve_deleteConfirmation","Do you want to delete selected media items?");

                    dialogs.showDefault(new DialogListener() {
                        @Override
                        public void onDismiss(int id, int value) {
                            // On YES the order matters: deleteSelectedMedia reads selectedItems,
                            // which exitSelectionMode sets to null, so deleting must come first.
                            // NOT (value 2) only calls screen.pb().
                            if (value == 0) {
                                Logger.logInfo(TAG,"onClickPressed" + "()->DialogClick.YES");
                                screen.pb();
                                deleteSelectedMedia();
                                resetMiniPhotoStyles();
                                exitSelectionMode();
                            } else if (value == 2) {
                                Logger.logInfo(TAG,"onClickPressed" + "()->DialogClick.NOT");
                                screen.pb();
                            }
                        }
                    }, screen, '\ue88e', "app_iconInfoDialog", 0,
                            title, msg,"YES", null, "NOT", 10, 1, false, false);
                }
            });

            toolBar.refresh();
        }


    }

    /**
     * Gives every thumbnail the plain style plus the highlight style as its second style, the same
     * pair highlightMiniPhoto gives unhighlighted ones.
     */
    public void resetMiniPhotoStyles() {
        if (miniViewerPanel != null) {
            int mediaCount = miniViewerPanel.G7();

            if (mediaCount > 0) {

                final c.a.u.l1.g msgStyleMini = Utils.getNormalStyle("gpve_btnMiniPhoto");
                final c.a.u.l1.g msgStyleMiniAlt = Utils.getStyle("gpve_btnMiniPhoto");

                for (int i = 0; i < mediaCount; i++) {
                    CtmButton mediaBtn = (CtmButton) miniViewerPanel.E7(i);
                    mediaBtn.k6(msgStyleMini);
                    mediaBtn.X5(msgStyleMiniAlt);
                }

                miniViewerPanel.u8();
            }
        }

    }

    /**
     * Leaves selection mode and sets selectedItems to null; the next addSelected recreates the
     * list. Thumbnail styles are not touched here, so the delete confirmation and the back button
     * call resetMiniPhotoStyles alongside it.
     */
    public void exitSelectionMode() {
        selectionMode = false;
        selectedItems = null;
        hideDeleteAction();
        updateConfirmTitle();

    }

    /**
     * Thumbnail i gets the highlight style for both of its styles and all others get the plain
     * pair. An i outside the strip's range leaves every thumbnail plain.
     */
    public void highlightMiniPhoto(int i) {
        if (miniViewerPanel != null) {
            int mediaCount = miniViewerPanel.G7();

            if (mediaCount > 0) {

                final c.a.u.l1.g msgStyleMini = Utils.getNormalStyle("gpve_btnMiniPhoto");
                final c.a.u.l1.g msgStyleMiniAlt = Utils.getStyle("gpve_btnMiniPhoto");
                CtmButton mediaBtn;
                for (int j = 0; j < mediaCount; j++) {

                    mediaBtn = (CtmButton) miniViewerPanel.E7(j);

                    if(j != i) {
                        mediaBtn.k6(msgStyleMini);
                        mediaBtn.X5(msgStyleMiniAlt);
                    }
                    else{
                    //Enabling apearance
                        mediaBtn.k6(msgStyleMiniAlt);
                        mediaBtn.X5(msgStyleMiniAlt);
                    }


                }

                miniViewerPanel.u8();
            }

        }

    }

    public void show() {
      // The listener registered through b9 logs and calls Utils.setNativeFlag(3); it is registered
      // before nb() is called.
      screen.b9(new c.a.u.g1.b_2() {
          @Override
          public void L(c.a.u.g1.a_2 a_) {
              Logger.logInfo(TAG,"addShowListener"+"()->OK");
              Utils.setNativeFlag(3);
          }
      });
      screen.nb();


    }

    public void addSelected(b.a.a.a.c_2 item){

        // The list is recreated here after exitSelectionMode has cleared it.
        if(selectedItems == null){
            selectedItems = new ArrayList<>();
        }

        // There is no duplicate check here; the tap handler checks contains before it calls this.
        selectedItems.add(item);

    }

    public void removeSelected(b.a.a.a.c_2 item){

        // Does nothing when the list is null or empty.
        if(selectedItems != null &&  selectedItems.size() > 0) {

            selectedItems.remove(item);
        }
    }

    //endregion

}
