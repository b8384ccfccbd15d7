/*
 * Builds a bar object for a page and keeps it in the toolBar field, which the constructor creates
 * once. Several setup variants fill it from style lookups, a title (text, picture or component),
 * an optional search box with its button, and an optional back button. Each variant records the
 * page and a page id, and may replace both the style and the page with the result of
 * Utils.setNotchBarByModel3. The later methods (setStyle, setTitle, restoreTitle,
 * setBackButtonIcon, setSearchVisible and others) read the page, titleLayout, searchBox and button
 * fields, so one setup call should come first. Clicks are reported to a ToolBarListener through
 * onSearch, onSearchClicked and onBack.
 */
package com.zalratix.asistenciauniseguros.network;

import c.a.u.b1;
import c.a.u.c0;
import c.a.u.g1.a_2;
import c.a.u.g1.b_2;
import c.a.u.g1.e_2;
import c.a.u.h0;
import c.a.u.l1.g;
import c.a.u.l1.j;
import c.a.u.n;
import c.a.u.o;
import c.a.u.r;
import c.a.u.u;
import c.a.u.y;
import c.a.u.z;
import c.a.u.z0;
import com.zalratix.asistenciauniseguros.state.ReportHolder;

/**
 * Holds per-page bar state. One helper is meant to serve one page, because every setup call
 * overwrites the shared fields that the click handlers read through ToolBarHelper.this.
 */
public class ToolBarHelper {

    /**
     * Created only in the constructor and never reassigned in this class. A second setup call on
     * the same helper therefore applies its calls to the same object instead of starting fresh.
     */
    private b1 toolBar = null ;
    private h0 titleLayout = null ;
    /**
     * Replaced by a new instance on every setup that has search code, even when search is
     * disabled. The back handler and setTitle use whatever instance the last setup left here.
     */
    private z0 searchBox = null ;
    private z page=null;
    /**
     * setupToolBar and setupToolBarWithSearchAndBack take an explicit page id. The other setup
     * variants store their backCmdTip argument here. setBeginningTitle, setStyle and
     * setToolBarTitle pass this value on to Utils.setNotchBarByModel3.
     */
    private String pageId=null;

    /**
     * Assigned by the four setup variants that build a back button. setBackButtonIcon looks this
     * button up again through toolBar.s9.
     */
    private n backButton=null;
    /**
     * Only setupToolBarWithSearchAndBack assigns this, so setSearchVisible does nothing after the
     * other setup variants.
     */
    private n searchButton=null;


    public ToolBarHelper() {
        toolBar = new b1() ;
    }

    /**
     * Callback target for the bar. onSearch and onSearchClicked default to doing nothing, and
     * onBack is the only abstract method, so a lambda can implement the interface when only back
     * handling matters.
     */
    public interface ToolBarListener {
        default void onSearch(String value) { }
        default void onSearchClicked() { }
        void onBack() ;
    }

    /**
     * Full setup with an optional picture title. The style is looked up, the notch step is applied
     * unless ignoreNotch is set, and toolBar is attached to the page. The title object is then
     * filled, and the search and back controls are added when their flags are set. Any exception
     * is logged, and null is returned instead of the bar.
     */
    public b1 setupToolBarWithBackAndSearchOptional(
            final z page,
            final String titleText,
            String titlePictureName,
            String toolBarLanguageKey,
            String titleLanguageKey,
            final boolean titleEnable,
            final ToolBarListener cmd_f,
            final boolean enableSearchCmd,
            String searchValue,
            final String searchText,
            String searchTip,
            String searchCmdTip,
            boolean enableBackCmd,
            String backCmdTip,
            boolean ignoreNotch

    ) {
        try {
            this.page=page;
            // backCmdTip doubles as the page id, so the same string reaches both the notch helper
            // and later restyle calls.
            this.pageId=backCmdTip;

            // Both styles come from the same j.j() result. ans is later given to toolBar.k6 and
            // tts to the title object's k6.
            j mm = j.j()  ;
            g ans = mm.g(toolBarLanguageKey);
            g tts = mm.g(titleLanguageKey);
            c0 titleImage = null;
            // The picture is only loaded when a name is given. Its width and height are read here
            // only for the log line.
            if (null != titlePictureName) {
                titleImage = Utils.loadImage(titlePictureName);
                int sw = titleImage.G();
                int sh = titleImage.x();
                Logger.logInfo("MyToolBar", "setToolBar()->" + toolBarLanguageKey + ":" + u.l0().b0() + "->" + sw + "x" + sh);
            }

            // When the notch step runs, both the style and this.page are replaced by what
            // ReportHolder returns. Every later call, and every click handler, then works on that
            // returned page rather than the argument.
            if (!ignoreNotch) {
                ReportHolder r = Utils.setNotchBarByModel3(this.page, ans, backCmdTip);
                ans = r.getStyle();
                this.page = r.getPage();
            }


            toolBar.k6(ans); // toolbar key properties


            // The bar is attached only after the possible page replacement, so it goes to the page
            // that the handlers will later use.
            this.page.ib(toolBar);


            // The slot returned by v9 is cast to h0. If it holds anything else, the cast throws,
            // the catch logs it, and the method returns null.
            this.titleLayout = (h0)toolBar.v9();
            this.titleLayout.k6(tts);

            if (null != titlePictureName && null != titleImage) {
                this.titleLayout.r(titleImage);
            }
            if (titleText != null) {
                this.titleLayout.o7(titleText);
            }
            toolBar.H9(this.titleLayout);
            toolBar.G9(titleEnable);


            // A new search box is made whether or not search is enabled. The back handler's branch
            // still depends on enableSearchCmd, not on this object existing.
            searchBox = new z0("", searchText);

            if(enableSearchCmd==true) {

                searchBox.c7().i6(searchTip);
                searchBox.i6(searchValue);
                searchBox.j1().j0(1);

                // Q7(false) is the same call the back handler makes when it closes the box;
                // Q7(true) is made when the box is opened.
                searchBox.Q7(false);

                // Click handling for the search command. Empty text opens the box. Two or more
                // characters, with a listener present, are reported through onSearch after the box
                // is cleared; the text was read before clearing, so the listener still gets it.
                // Exactly one character does neither, for example "a" reaches only
                // onSearchClicked, while "ab" reaches onSearch("ab") and then onSearchClicked.
                n searchCmd = new n("", 2) {
                    @Override
                    public void L(a_2 clickEvent) {
                        Logger.logInfo("MyToolBar", "setToolBar" + "()->click:" + "cmdSearch");
                        String searchValue = searchBox.k7();
                        if (searchValue.length() == 0) {
                            searchBox.c7().o7(searchText);
                            searchBox.Q7(true);
                            searchBox.v();
                            searchBox.Z7("");
                            // The back handler passes titleLayout to this same da().H9 call. The
                            // two handlers swap what is handed to it between the search box and
                            // the title.
                            ToolBarHelper.this.page.da().H9(searchBox); // * search words
                            ToolBarHelper.this.page.da().u8();
                        } else if (cmd_f != null && null != searchValue && searchValue.length() >= 2) {
                            searchBox.d8();
                            searchBox.Z7("");
                            cmd_f.onSearch(searchValue);
                        }

                        if(cmd_f!=null) {
                            cmd_f.onSearchClicked();
                        }
                    }
                };
                // The same character and searchCmdTip go to both Utils helpers. The first result
                // is set through s and q, and the second through w.
                y com_search2 =  Utils.createNamedCharIcon('\ue8b6', searchCmdTip);
                y selected_com_search2 = Utils.labelFromLocale('\ue8b6', searchCmdTip);

                searchCmd.s(com_search2) ;
                searchCmd.w(selected_com_search2);
                searchCmd.q(com_search2);

                // Fires onSearch with the empty string whenever this callback runs while the box
                // is empty, so a listener can reset its results. Non-empty text is never reported
                // from here, only from the button and P7 paths.
                searchBox.K6(new e_2() {
                    @Override
                    public void f(int i, int i1) {
                        String searchValue = searchBox.k7();

                        if (searchValue.length() == 0) {
                            if (cmd_f != null && null != searchValue) {
                                cmd_f.onSearch(searchValue);
                            }
                        }

                    }
                });


                // Reopens the box and re-sends its text to onSearch when it has at least two
                // characters; one character only reopens it. The text is cleared before the
                // report, but it was read first.
                searchBox.P7(new b_2() {
                    @Override
                    public void L(a_2 clickEvent) {
                        searchBox.c7().o7(searchText);
                        searchBox.Q7(true);
                        searchBox.d8();
                        ToolBarHelper.this.page.da().H9(searchBox); // * search words
                        ToolBarHelper.this.page.da().u8();
                        String searchValue = searchBox.k7();

                        if (cmd_f!=null&&null!=searchValue&&searchValue.length()>=2) {
                            searchBox.Z7("");
                            cmd_f.onSearch(searchValue);
                        }
                    }
                });

                // The search command goes to toolBar.h9, the same call addRightButton2 uses, while
                // back buttons go to g9 like addLeftButton2.
                toolBar.h9( searchCmd);
            }


            if (enableBackCmd == true) {

                // The back click either closes an open search box and puts titleLayout back, or
                // calls onBack. Closing happens only when search is enabled, a listener exists and
                // searchBox.s7() returns true.
                backButton = new n("", 1) {
                    @Override
                    public void L(a_2 clickEvent) {
                        Logger.logInfo("MyToolBar", "setToolBar" + "()->click:" + "toolBarBackPressed");
                        searchBox.k7();
                        if(null!=searchBox) {
                            // an open search box is closed first, otherwise the back action is reported
                            if (enableSearchCmd == true && cmd_f != null && (true == searchBox.s7())) {
                                searchBox.Q7(false);

                                ToolBarHelper.this.page.da().H9(titleLayout); //  titles
                                ToolBarHelper.this.page.da().u8();
                                searchBox.d8();
                                searchBox.Z7("");
                            } else {
                                if (cmd_f != null) {
                                    cmd_f.onBack();
                                }
                            }

                        } else {
                            if (cmd_f != null) {
                                    cmd_f.onBack();
                             }

                        }

                    }

                };


                // The back arrow's icons are keyed by searchCmdTip, not by backCmdTip. With a null
                // tip, all three icon slots are set to null and the button is still added.
                if(null!=searchCmdTip) {
                    y com_arrow = Utils.createNamedCharIcon('\ue5c4', searchCmdTip);
                    y selected_com_arrow = Utils.labelFromLocale('\ue5c4', searchCmdTip);
                     backButton.s(com_arrow) ;
                    backButton.w(selected_com_arrow);
                    backButton.q(com_arrow);
                    toolBar.g9(backButton);
                } else {
                    backButton.s( null);
                    backButton.w(null);
                    backButton.q(null);
                    toolBar.g9(backButton);
                }

                // The back button is also registered on the page through Sa, in addition to being
                // placed on toolBar through g9.
                this.page.Sa(backButton);

                // In this variant G8(true) and the u8 calls run only inside the back branch, so
                // with enableBackCmd false none of them is made before returning.
                toolBar.G8(true) ;
                toolBar.u8() ;

                this.page.u8() ;
            }

            return toolBar;
        } catch (Exception ex) {
            Logger.logError("MyToolBar", "setToolBar()->Error:" + ex.toString());
            return null ;
        }
    }

    /**
     * Same flow as setupToolBarWithBackAndSearchOptional, with three differences. The notch step
     * always runs. The search command and P7 paths report text without clearing the box first.
     * Only u8 is called at the end of the back branch, with no G8(true).
     */
    public b1 setupToolBarWithBackAndSearch(
            final z page,
            final String titleText,
            String titlePictureName,
            String toolBarLanguageKey,
            String titleLanguageKey,
            final boolean titleEnable,
            final ToolBarListener cmd_f,
            final boolean enableSearchCmd,
            String searchValue,
            final String searchText,
            String searchTip,
            String searchCmdTip,
            boolean enableBackCmd,
            String backCmdTip
    ) {
        try {
            this.page=page;
            this.pageId=backCmdTip;

            j mm = j.j()  ;
            g ans = mm.g(toolBarLanguageKey);
            g tts = mm.g(titleLanguageKey);
            c0 titleImage = null;
            if (null != titlePictureName) {
                titleImage = Utils.loadImage(titlePictureName);
                int sw = titleImage.G();
                int sh = titleImage.x();
                Logger.logInfo("MyToolBar", "setToolBar()->" + toolBarLanguageKey + ":" + u.l0().b0() + "->" + sw + "x" + sh);
            }

            // the notch adjustment is always applied here
            ReportHolder r = Utils.setNotchBarByModel3(this.page, ans, backCmdTip);
            ans = r.getStyle();
            this.page = r.getPage();

            toolBar.k6(ans); // toolbar key properties

            this.page.ib(toolBar);

            this.titleLayout = (h0)toolBar.v9();
            this.titleLayout.k6(tts);

            if (null != titlePictureName && null != titleImage) {
                this.titleLayout.r(titleImage);
            }
            if (titleText != null) {
                this.titleLayout.o7(titleText);
            }
            toolBar.H9(this.titleLayout);
            toolBar.G9(titleEnable);


            searchBox = new z0("", searchText);

            if(enableSearchCmd==true) {

                searchBox.c7().i6(searchTip);
                searchBox.i6(searchValue);
                searchBox.j1().j0(1);

                searchBox.Q7(false);

                n searchCmd = new n("", 2) {
                    @Override
                    public void L(a_2 clickEvent) {
                        Logger.logInfo("MyToolBar", "setToolBar" + "()->click:" + "cmdSearch");
                        String searchValue = searchBox.k7();
                        if (searchValue.length() == 0) {
                            searchBox.c7().o7(searchText);
                            searchBox.Q7(true);
                            searchBox.v();
                            searchBox.Z7("");
                            ToolBarHelper.this.page.da().H9(searchBox); // * search words
                            ToolBarHelper.this.page.da().u8();
                        } else if (cmd_f != null && null != searchValue && searchValue.length() >= 2) {
                            searchBox.d8();
                            // Unlike the optional-notch variant, the box keeps its text after
                            // reporting, so a second click with the same text reports it again.
                            cmd_f.onSearch(searchValue);
                        }

                        if(cmd_f!=null) {
                            cmd_f.onSearchClicked();
                        }
                    }
                };
                y com_search2 =  Utils.createNamedCharIcon('\ue8b6', searchCmdTip);
                y selected_com_search2 = Utils.labelFromLocale('\ue8b6', searchCmdTip);

                searchCmd.s(com_search2) ;
                searchCmd.w(selected_com_search2);
                searchCmd.q(com_search2);

                searchBox.K6(new e_2() {
                    @Override
                    public void f(int i, int i1) {
                        String searchValue = searchBox.k7();

                        if (searchValue.length() == 0) {
                            if (cmd_f != null && null != searchValue) {
                                cmd_f.onSearch(searchValue);
                            }
                        }
                    }
                });


                searchBox.P7(new b_2() {
                    @Override
                    public void L(a_2 clickEvent) {
                        searchBox.c7().o7(searchText);
                        searchBox.Q7(true);
                        searchBox.d8();
                        ToolBarHelper.this.page.da().H9(searchBox); // * search words
                        ToolBarHelper.this.page.da().u8();
                        String searchValue = searchBox.k7();

                        if (cmd_f!=null&&null!=searchValue&&searchValue.length()>=2) {
                            cmd_f.onSearch(searchValue);
                        }
                    }
                });

                toolBar.h9( searchCmd);
            }


            if (enableBackCmd == true) {

                backButton = new n("", 1) {
                    @Override
                    public void L(a_2 clickEvent) {
                        Logger.logInfo("MyToolBar", "setToolBar" + "()->click:" + "toolBarBackPressed");
                        searchBox.k7();
                        if(null!=searchBox) {
                            // an open search box is closed first, otherwise the back action is reported
                            if (enableSearchCmd == true && cmd_f != null && (true == searchBox.s7())) {
                                searchBox.Q7(false);

                                ToolBarHelper.this.page.da().H9(titleLayout); //  titles
                                ToolBarHelper.this.page.da().u8();
                                searchBox.d8();
                                searchBox.Z7("");
                            } else {
                                if (cmd_f != null) {
                                    cmd_f.onBack();
                                }
                            }

                        } else {
                            if (cmd_f != null) {
                                cmd_f.onBack();
                            }

                        }

                    }

                };


                if(null!=searchCmdTip) {
                    y com_arrow = Utils.createNamedCharIcon('\ue5c4', searchCmdTip);
                    y selected_com_arrow = Utils.labelFromLocale('\ue5c4', searchCmdTip);
                    backButton.s(com_arrow) ;
                    backButton.w(selected_com_arrow);
                    backButton.q(com_arrow);
                    toolBar.g9(backButton);
                } else {
                    backButton.s( null);
                    backButton.w(null);
                    backButton.q(null);
                    toolBar.g9(backButton);
                }

                this.page.Sa(backButton);

                // No G8(true) call here, unlike the other variants, and still only when the back
                // button is enabled.
                toolBar.u8() ;

                this.page.u8() ;
            }

            return toolBar;
        } catch (Exception ex) {
            Logger.logError("MyToolBar", "setToolBar()->Error:" + ex.toString());
            return null ;
        }
    }

    /**
     * Variant with an explicit page id and a choice between title text and a title component. It
     * keeps its search button in searchButton so that setSearchVisible can later re-add or remove
     * it. The back button takes a caller-chosen text, character and uiid. The final G8(true) and
     * u8 calls run on every successful path, whatever the flags.
     */
    public b1 setupToolBarWithSearchAndBack(
            final z page,
            String pageId,
            final o titleComponent,
            String toolBarLanguageKey,
            final String titleText,
            String titleLanguageKey,
            final boolean titleEnable,
            final boolean enableSearchCmd,
            String searchValue,
            final String searchText,
            String searchTip,
            boolean enableBackCmd,
            String iconUiid,
            char backIcon,
            String backCmdText,
            String backCmdUiid,
            boolean ignoreNotch,
            final ToolBarListener cmd_f
    ) {
        try {
            this.page=page;
            this.pageId=pageId;

            j mm = j.j()  ;
            g ans = mm.g(toolBarLanguageKey);
            g tts = mm.g(titleLanguageKey);

            if (!ignoreNotch) {
                ReportHolder r = Utils.setNotchBarByModel3(this.page, ans, pageId);
                ans = r.getStyle();
                this.page = r.getPage();
            }


            toolBar.k6(ans); // toolbar key properties


            this.page.ib(toolBar);


            this.titleLayout = (h0)toolBar.v9();


            // Text wins over a component. The component is used only when titleText is null, and
            // with both null nothing is passed to H9 here, so whatever v9 already held stays.
            if (titleText != null) {
                this.titleLayout.k6(tts);
                this.titleLayout.o7(titleText);
                toolBar.H9(this.titleLayout);
                toolBar.G9(titleEnable);
            } else if (titleComponent != null) {
                toolBar.H9(titleComponent);
            }


            searchBox = new z0("", searchText);

            if(enableSearchCmd==true) {

                searchBox.c7().i6(searchTip);
                searchBox.i6(searchValue);
                searchBox.j1().j0(1);

                searchBox.Q7(false);

                searchBox.K6(new e_2() {
                    @Override
                    public void f(int i, int i1) {
                        String searchValue = searchBox.k7();

                        if (searchValue.length() == 0) {
                            if (cmd_f != null && null != searchValue) {
                                cmd_f.onSearch(searchValue);
                            }
                        }

                    }
                });


                // Instead of calling d8 and acting at once as the other variants do, the page
                // update and the report are wrapped in a Runnable handed to searchBox.e8. The box
                // text is read inside that Runnable, not when the click arrives.
                searchBox.P7(new b_2() {
                    @Override
                    public void L(a_2 clickEvent) {
                        searchBox.c7().o7(searchText);
                        searchBox.Q7(true);
                        searchBox.e8(new Runnable() {
                            @Override
                            public void run() {
                                ToolBarHelper.this.page.da().H9(searchBox); // * search words
                                ToolBarHelper.this.page.da().u8();
                                String searchValue = searchBox.k7();

                                if (cmd_f!=null&&null!=searchValue&&searchValue.length()>=2) {
                                    cmd_f.onSearch(searchValue);
                                }
                            }
                        });

                    }
                });


                searchButton = new n("", 2) {
                    @Override
                    public void L(a_2 clickEvent) {
                        Logger.logInfo("MyToolBar", "setToolBar" + "()->click:" + "cmdSearch");
                        String searchValue = searchBox.k7();
                        // The first branch is taken for non-empty text when there is no listener,
                        // the text is one character, or s7() is true; it reports only with a
                        // listener, at least two characters and s7() true. Every other case opens
                        // the box. For example, "ab" with s7() false opens the box without
                        // searching, "ab" with s7() true reports through e8, and "a" does nothing.
                        if (searchValue.length() != 0 && (cmd_f == null || null == searchValue || searchValue.length() < 2 || true == searchBox.s7())) {
                            if(cmd_f!=null && null!=searchValue&&searchValue.length()>=2 && true==searchBox.s7()) {
                                searchBox.e8(new Runnable() {
                                    @Override
                                    public void run() {
                                        cmd_f.onSearch(searchValue);
                                    }
                                });
                            }
                        } else {
                            searchBox.c7().o7(searchText);
                            searchBox.Q7(true);
                            searchBox.v();
                            ToolBarHelper.this.page.da().H9(searchBox); // * search words
                            ToolBarHelper.this.page.da().u8();
                        }

                        if(cmd_f!=null) {
                            cmd_f.onSearchClicked();
                        }

                    }
                };
                // The search icons here are keyed by iconUiid, the same key the back button uses
                // below, not by a separate search tip.
                y com_search2 =  Utils.createNamedCharIcon('\ue8b6', iconUiid);
                y selected_com_search2 = Utils.labelFromLocale('\ue8b6', iconUiid);

                searchButton.s(com_search2) ;
                searchButton.w(selected_com_search2);
                searchButton.q(com_search2);

                toolBar.h9( searchButton);
            }


            if (enableBackCmd == true) {

                // The back button carries backCmdText as its label, where the other variants pass
                // an empty string.
                backButton = new n(backCmdText, 1) {
                    @Override
                    public void L(a_2 clickEvent) {
                        Logger.logInfo("MyToolBar", "setToolBar" + "()->click:" + "toolBarBackPressed");
                        searchBox.k7();
                        if(null!=searchBox) {
                            // an open search box is closed first, otherwise the back action is reported
                            if (enableSearchCmd == true && cmd_f != null && (true == searchBox.s7())) {
                                searchBox.Q7(false);

                                // The title restored on closing matches what setup chose: the
                                // component only when no title text was given, otherwise
                                // titleLayout.
                                if (titleText == null && titleComponent != null) {
                                    ToolBarHelper.this.page.da().H9(titleComponent); //  titles
                                } else {
                                    ToolBarHelper.this.page.da().H9(titleLayout); //  titles
                                }
                                ToolBarHelper.this.page.da().u8();
                                searchBox.d8();
                                searchBox.Z7("");
                            } else {
                                if (cmd_f != null) {
                                    cmd_f.onBack();
                                }
                            }

                        } else {
                            if (cmd_f != null) {
                                    cmd_f.onBack();
                             }

                        }

                    }

                };

                // The uiid property is set only when both the uiid and the button text are given;
                // a uiid without text is ignored.
                if(backCmdUiid!=null && null!=backCmdText) {
                    backButton.o("uiid", backCmdUiid);
                }


                // The caller's backIcon character is used here instead of a fixed one. A null
                // iconUiid leaves all three icon slots null.
                if(null!=iconUiid) {
                    y com_arrow = Utils.createNamedCharIcon(backIcon, iconUiid);
                    y selected_com_arrow = Utils.labelFromLocale(backIcon, iconUiid);
                     backButton.s(com_arrow) ;
                    backButton.w(selected_com_arrow);
                    backButton.q(com_arrow);
                    toolBar.g9(backButton);
                } else {
                    backButton.s( null);
                    backButton.w(null);
                    backButton.q(null);
                    toolBar.g9(backButton);
                }

                this.page.Sa(backButton);

            }


            toolBar.G8(true) ;
            toolBar.u8() ;

            this.page.u8() ;

            return toolBar;
        } catch (Exception ex) {
            Logger.logError("MyToolBar", "setToolBar()->Error:" + ex.toString());
            return null ;
        }
    }

    /**
     * Title-only setup with no search and no back button. It records the page and id, applies the
     * optional notch step, and places the title text or component. It returns null after logging
     * if anything throws.
     */
    public b1 setupToolBar(
            z page,
            String pageId,
            String titleText,
            o titleComponent,
            boolean titleEnable,
            String toolBarLanguageKey,
            String titleLanguageKey,
            boolean ignoreNotch
    ) {
        try {
            this.page=page;
            this.pageId=pageId;

            j mm = j.j()  ;
            g ans = mm.g(toolBarLanguageKey);
            g tts = mm.g(titleLanguageKey);

            if (!ignoreNotch) {
                ReportHolder r = Utils.setNotchBarByModel3(this.page, ans, pageId);
                ans = r.getStyle();
                this.page = r.getPage();
            }

            toolBar.k6(ans); // toolbar key properties

            this.page.ib(toolBar);

            this.titleLayout = (h0)toolBar.v9();

            if (titleText != null) {
                this.titleLayout.k6(tts);
                this.titleLayout.o7(titleText);
                toolBar.H9(this.titleLayout);
                toolBar.G9(titleEnable);
            } else if (titleComponent != null) {
                toolBar.H9(titleComponent);
            }

            toolBar.G8(true) ;
            toolBar.u8() ;

            this.page.u8() ;

            return toolBar;
        } catch (Exception ex) {
            Logger.logError("MyToolBar", "setToolBar()->Error:" + ex.toString());
            return null ;
        }
    }

    /**
     * Re-applies the bar style and re-attaches toolBar to the stored page, then passes uls to H9.
     * The toolBar null test never fails in the shown code. It relies on a prior setup call for
     * page and pageId: with ignoreNotch true and no stored page, the ib call throws and the
     * exception is only logged.
     */
    public void setBeginningTitle(
            o uls,
            String toolBarLanguageKey,
            boolean ignoreNotch
    ) {
        try {
            if(toolBar!=null) {

                j mm = j.j()  ;
                g ans = mm.g(toolBarLanguageKey);

                if(!ignoreNotch) {
                    ReportHolder r = Utils.setNotchBarByModel3(page, ans, pageId);
                    ans = r.getStyle();
                    this.page = r.getPage();
                }

                toolBar.k6(ans); // toolbar key properties


                this.page.ib(toolBar);


               toolBar.H9(uls);
                toolBar.u8() ;
            }

        } catch (Exception ex) {
            Logger.logError("MyToolBar", "setToolBarBgnTitle()->Error:" + ex.toString());

        }
    }


    /**
     * Re-applies both styles to an already built bar. titleLayout is re-read from v9 and cast to
     * h0 before anything is changed, so a slot holding another type makes the cast throw, and only
     * a log entry results.
     */
    public void setStyle(
            String toolBarLanguageKey,
            String titleLanguageKey,
            final boolean titleEnable,
            final boolean ignoreNotch
    ) {
        try {
            if(toolBar!=null) {

                j mm = j.j();
                g ans = mm.g(toolBarLanguageKey);
                g tts = mm.g(titleLanguageKey);

                this.titleLayout = (h0) toolBar.v9();
                this.titleLayout.k6(tts);

                if(!ignoreNotch) {
                    ReportHolder r = Utils.setNotchBarByModel3(page, ans, pageId);
                    ans = r.getStyle();
                    this.page = r.getPage();
                }

                toolBar.k6(ans); // toolbar key properties

                toolBar.H9(this.titleLayout);
                toolBar.G9(titleEnable);

                toolBar.u8();
            }

        } catch (Exception ex) {
            Logger.logError("MyToolBar", "setToolBarStyle()->Error:" + ex.toString());

        }

    }


    /**
     * Unlike the other restyle methods, this one keeps only the style from ReportHolder and leaves
     * this.page as it was. It has no try block, so exceptions reach the caller.
     */
    public void setToolBarTitle(
            String toolBarLanguageKey,
            boolean ignoreNotch
    ) {

        j mm = j.j()  ;
        g ans = mm.g(toolBarLanguageKey);

        if(!ignoreNotch) {
            ReportHolder r = Utils.setNotchBarByModel3(page, ans, pageId);
            ans = r.getStyle();
        }

        toolBar.k6(ans); // toolbar key properties

        toolBar.u8();


    }


    /**
     * Looks up the stored back button through toolBar.s9 and sets its three icons from the text
     * key, or clears them when text is null. Does nothing when enableBackBtn is false. It needs a
     * setup variant that built a back button first.
     */
    public void setBackButtonIcon(
            String text,
            boolean enableBackBtn
    ) {
        if(enableBackBtn==true) {

            c.a.u.g ic_back = toolBar.s9(backButton);

            if (text != null) {
                y com_back = Utils.createNamedCharIcon('\ue5c4', text);
                y selected_com_back = Utils.labelFromLocale('\ue5c4', text);

                ic_back.r(com_back);
                ic_back.J(selected_com_back);
                ic_back.i(com_back);

            } else {
                ic_back.r(null);
                ic_back.J(null);
                ic_back.i(null);
            }

            toolBar.u8();

            page.u8();

        }

    }


    /**
     * Null arguments make this a no-op; otherwise the button is passed to C9 and u8 follows.
     */
    public void removeButton(n bb) {
        if(toolBar!=null && bb!=null) {
            toolBar.C9(bb);
            toolBar.u8();
        }
    }


    /**
     * Repeats only the G8(true) step that the setup variants end with, without u8.
     */
    public void show() {
        if(toolBar!=null) {
            toolBar.G8(true);
        }
    }

    public void refresh() {
        if(toolBar!=null) {
            toolBar.u8();
        }
    }




    /**
     * Acts only on searchButton. true passes it to h9 without checking hasButton first, while
     * false removes it only when hasButton reports it present.
     */
    public void setSearchVisible(boolean an_bv) {

        if(an_bv) {
            if(null!=searchButton) {
                toolBar.h9( searchButton);
            }
        } else {
            if(null!=searchButton) {
                if(true==hasButton(searchButton)) {
                    removeButton(searchButton);
                }
            }
        }

    }




    /**
     * Reports true only when s9 returns a c.a.u.g; a null result fails instanceof and gives false.
     */
    public boolean hasButton(n bb) {
        if(toolBar!=null && bb!=null) {

            return toolBar.s9(bb) instanceof c.a.u.g;

        }
        return false;
    }


    /**
     * Null text is ignored. The search box is cleared and Q7(false) is applied before the title is
     * changed. When the slot holds an h0 or z0, the text goes into titleLayout, which is placed
     * back through H9. Otherwise the child named "title" is looked up inside the slot, which is
     * cast to r, and updated in place.
     */
    public void setTitle(String text) {
        if (text==null ) return;

        if(toolBar!=null) {

            if(null!=searchBox) {
                searchBox.Z7("");
                searchBox.Q7(false);
            }


            if (toolBar.v9() instanceof h0 || toolBar.v9() instanceof z0) {
                titleLayout.o7(text);
                toolBar.H9(titleLayout); //  titles
            } else {
                // This path assumes a custom title component that contains a child named "title"
                // of type h0. Any other shape throws here, and this method has no catch.
                h0 at = (h0)Utils.findChildByName("title", (r)toolBar.v9());
                at.o7(text);
                ((r)toolBar.v9()).u8();
            }

            toolBar.u8();
        }
    }


    /**
     * For an h0 or z0 slot, the call is r(null), the same method setup uses to attach the title
     * picture. For any other slot, T4 runs on it and titleLayout is passed to H9 in its place.
     */
    public void restoreTitle() {
        if(toolBar!=null) {
            if(toolBar.v9() instanceof h0 || toolBar.v9() instanceof z0) {
                ((h0)toolBar.v9()).r(null);
            } else {
                toolBar.v9().T4();
                toolBar.H9(this.titleLayout);
            }

            toolBar.u8();
        }
    }




    /**
     * Each pass shifts the title by the value of c.a.u.j.b(3.0F) and then shifts it back by the
     * same amount, with c7(70, 255) and Y6(70) run on X1() after each shift. For example, with
     * A2() at 100 and that value at 6, n6 receives 94 and then 100 on each of the three passes.
     * Errors, including a title slot that is not an h0, are only logged.
     */
    public void animateTitle2() {
        try {
            // nudges the title back and forth three times
            h0 bt = (h0) toolBar.v9();
            for (int i = 0; i < 3 ; i++) {

                bt.n6(bt.A2() - c.a.u.j.b(3.0F));
                bt.X1().c7(70, 255);
                bt.X1().Y6(70);
                bt.n6(bt.A2() + c.a.u.j.b(3.0F));
                bt.X1().c7(70, 255);
                bt.X1().Y6(70);
            }
        } catch (Exception ex) {
            Logger.logError("MyToolBar", "animateTitle()->Error:" + ex.toString());

        }

    }


    /**
     * Wraps the caller's listener so that any exception it throws, including a null listener, is
     * logged instead of escaping the click. The button uses labelFromLocale for its selected icon
     * and is passed to h9. Returns null only when toolBar is null.
     */
    public n addRightButton2(String text, char type, String keyType, final b_2 listener1) {
        if(toolBar!=null) {

            y com_type = Utils.createNamedCharIcon(type, keyType);
            y selected_com_type = Utils.labelFromLocale(type, keyType);

            n b = new n(text, 0) {
                @Override
                public void L(a_2 clickEvent) {
                    try {
                        Logger.logInfo("MyToolBar", "addRightButton" + "()->click");
                        listener1.L(clickEvent);

                    } catch (Exception e) {
                        Logger.logError("MyToolBar", "addRightButton()->Error:" + e.toString());
                    }
                }
            };


            b.s(com_type);
            b.q(com_type);
            b.w(selected_com_type);
            toolBar.h9(b);
            return b;
        }


        return null;
    }


    /**
     * Same as addRightButton2, except that the selected icon comes from
     * Utils.createSelectedLeftIcon and the button goes to g9, the call the setup variants use for
     * back buttons.
     */
    public n addLeftButton2(String text, char type, String keyType, final b_2 listener1) {
        if(toolBar!=null) {

            y com_type = Utils.createNamedCharIcon(type, keyType);
            y selected_com_type = Utils.createSelectedLeftIcon(type, keyType);
            n b = new n(text, 0) {
                @Override
                public void L(a_2 clickEvent) {
                    try {
                        Logger.logInfo("MyToolBar", "addLeftButton" + "()->click");
                        listener1.L(clickEvent);

                    } catch (Exception e) {
                        Logger.logError("MyToolBar", "addLeftButton()->Error:" + e.toString());
                    }
                }
            };

            b.s(com_type);
            b.q(com_type);
            b.w(selected_com_type);

            toolBar.g9(b);
            return b;
        }

        return null;
    }


    /**
     * Same flow as setupToolBarWithBackAndSearchOptional, but without a title picture. The title
     * may be text or a component, text taking precedence, and the listener is the last argument.
     * The back handler restores the component when setup used it. backCmdTip is stored as the page
     * id and passed to the notch step.
     */
    public b1 setupToolBarWithSearch(final z page,
            final String titleText,
            final o titleComponent,
            String toolBarLanguageKey,
            String titleLanguageKey,
            final boolean titleEnable,
            final boolean enableSearchCmd,
            String searchValue,
            final String searchText,
            String searchTip,
            String searchCmdTip,
            boolean enableBackCmd,
            String backCmdTip,
            boolean ignoreNotch,
            final ToolBarListener cmd_f
    ) {
        try {

            this.page=page;
            this.pageId=backCmdTip;

            j mm = j.j()  ;
            g ans = mm.g(toolBarLanguageKey);
            g tts = mm.g(titleLanguageKey);

            if (!ignoreNotch) {
                ReportHolder r = Utils.setNotchBarByModel3(this.page, ans, backCmdTip);
                ans = r.getStyle();
                this.page = r.getPage();
            }


            toolBar.k6(ans); // toolbar key properties


            this.page.ib(toolBar);


            this.titleLayout = (h0)toolBar.v9();


            if (titleText != null) {
                this.titleLayout.k6(tts);
                this.titleLayout.o7(titleText);
                toolBar.H9(this.titleLayout);
                toolBar.G9(titleEnable);
            } else if (titleComponent != null) {
                toolBar.H9(titleComponent);
            }


            searchBox = new z0("", searchText);

            if(enableSearchCmd==true) {

                searchBox.c7().i6(searchTip);
                searchBox.i6(searchValue);
                searchBox.j1().j0(1);

                searchBox.Q7(false);

                n searchCmd = new n("", 2) {
                    @Override
                    public void L(a_2 clickEvent) {
                        Logger.logInfo("MyToolBar", "setToolBar" + "()->click:" + "cmdSearch");
                        String searchValue = searchBox.k7();
                        if (searchValue.length() == 0) {
                            searchBox.c7().o7(searchText);
                            searchBox.Q7(true);
                            searchBox.v();
                            searchBox.Z7("");
                            // Hands the search box to the same da().H9 call that the back handler
                            // uses with the chosen title, switching the page header between them.
                            ToolBarHelper.this.page.da().H9(searchBox); // * search words
                            ToolBarHelper.this.page.da().u8();
                        } else if (cmd_f != null && null != searchValue && searchValue.length() >= 2) {
                            searchBox.d8();
                            searchBox.Z7("");
                            cmd_f.onSearch(searchValue);
                        }

                        if(cmd_f!=null) {
                            cmd_f.onSearchClicked();
                        }
                    }
                };
                y com_search2 =  Utils.createNamedCharIcon('\ue8b6', searchCmdTip);
                y selected_com_search2 = Utils.labelFromLocale('\ue8b6', searchCmdTip);

                searchCmd.s(com_search2) ;
                searchCmd.w(selected_com_search2);
                searchCmd.q(com_search2);


                searchBox.K6(new e_2() {
                    @Override
                    public void f(int i, int i1) {
                        String searchValue = searchBox.k7();

                        if (searchValue.length() == 0) {

                            if (cmd_f != null && null != searchValue) {

                                cmd_f.onSearch(searchValue);
                            }
                        }
                    }
                });


                searchBox.P7(new b_2() {
                    @Override
                    public void L(a_2 clickEvent) {
                        searchBox.c7().o7(searchText);
                        searchBox.Q7(true);
                        searchBox.d8();
                        ToolBarHelper.this.page.da().H9(searchBox); // * search words
                        ToolBarHelper.this.page.da().u8();
                        String searchValue = searchBox.k7();

                        if (cmd_f!=null&&null!=searchValue&&searchValue.length()>=2) {
                            searchBox.Z7("");
                            cmd_f.onSearch(searchValue);
                        }
                    }
                });

                toolBar.h9( searchCmd);
            }


            if (enableBackCmd == true) {

                backButton = new n("", 1) {
                    @Override
                    public void L(a_2 clickEvent) {
                        Logger.logInfo("MyToolBar", "setToolBar" + "()->click:" + "toolBarBackPressed");
                        searchBox.k7();
                        if(null!=searchBox) {
                            // an open search box is closed first, otherwise the back action is reported
                            if (enableSearchCmd == true && cmd_f != null && (true == searchBox.s7())) {
                                searchBox.Q7(false);

                                if (titleText == null && titleComponent != null) {
                                    ToolBarHelper.this.page.da().H9(titleComponent); //  titles
                                } else {
                                    ToolBarHelper.this.page.da().H9(titleLayout); //  titles
                                }
                                ToolBarHelper.this.page.da().u8();
                                searchBox.d8();
                                searchBox.Z7("");


                            } else {
                                if (cmd_f != null) {
                                    cmd_f.onBack();
                                }
                            }

                        } else {
                            if (cmd_f != null) {
                                cmd_f.onBack();
                            }

                        }

                    }

                };


                if(null!=searchCmdTip) {
                    y com_arrow = Utils.createNamedCharIcon('\ue5c4', searchCmdTip);
                    y selected_com_arrow = Utils.labelFromLocale('\ue5c4', searchCmdTip);
                    backButton.s(com_arrow) ;
                    backButton.w(selected_com_arrow);
                    backButton.q(com_arrow);
                    toolBar.g9(backButton);

                } else {
                    backButton.s( null);
                    backButton.w(null);
                    backButton.q(null);
                    toolBar.g9(backButton);
                }

                this.page.Sa(backButton);

                // As in the first variant, G8(true) and both u8 calls are reached only when the
                // back button is enabled.
                toolBar.G8(true) ;
                toolBar.u8() ;

                this.page.u8() ;
            }

            return toolBar;
        } catch (Exception ex) {
            Logger.logError("MyToolBar", "setToolBar()->Error:" + ex.toString());
            return null ;
        }

    }



}
