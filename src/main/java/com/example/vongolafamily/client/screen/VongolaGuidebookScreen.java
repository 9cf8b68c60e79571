/*
 * Draws a two-page guidebook screen. The tabs, the previous and next buttons, the index button and
 * the close button are hit-tested against the same positions that are used to draw them. The page
 * text, recipe grids and item icons are written into the code for each chapter and spread. The
 * reader's position is two fields, chapter and spread. m_6375_ changes them on clicks, and every
 * draw pass reads them to pick the page titles (getLeftPageTitle, getRightPageTitle) and the page
 * bodies (renderLeftPageContent, renderRightPageContent). m_7856_ sets leftPos and topPos, and
 * every coordinate is an offset from them, so that call must come before the first draw or click.
 */
package com.example.vongolafamily.client.screen;

import com.example.vongolafamily.item.ModItems;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Adds no widgets of its own. Navigation works by manual rectangle tests in m_6375_ against the
 * same coordinates the draw helpers use, so each button and tab position appears in up to three
 * methods (renderNavigation or renderTabs, renderTooltips and m_6375_). Those copies must be
 * edited together, or a button will be drawn in one place and respond to clicks in another.
 */
public class VongolaGuidebookScreen extends Screen {
    /**
     * Every texture is resolved in the vongolafamily namespace under textures/gui/guidebook. The
     * book sheet is copied whole by renderBook as one 512 by 256 region starting at its top-left
     * corner.
     */
    private static final ResourceLocation BOOK_TEXTURE =
            ResourceLocation.m_214293_("vongolafamily", "textures/gui/guidebook/vongola_guidebook_gui.png");
    /**
     * Tab sheet laid out as one 32-pixel column per Chapter.tabIndex. renderTabs reads the top row
     * (v = 0) for an idle tab and the row below (v = TAB_SIZE) for a tab that is hovered or
     * selected.
     */
    private static final ResourceLocation TAB_TEXTURE =
            ResourceLocation.m_214293_("vongolafamily", "textures/gui/guidebook/vongola_guidebook_tabs.png");
    /**
     * Button sheet read in four 32-pixel-wide columns at u = 0, 32, 64 and 96, for previous, next,
     * index and close in that order. renderNavigationButton takes a 20-pixel-high frame from v = 4
     * normally or v = 28 when hovered.
     */
    private static final ResourceLocation BUTTON_TEXTURE =
            ResourceLocation.m_214293_("vongolafamily", "textures/gui/guidebook/vongola_guidebook_buttons.png");
    /**
     * Artwork for the Rain inheritance pages and the longsword page. renderRainArtwork draws each
     * one as a square with the size given by its caller, which is always 32 here.
     */
    private static final ResourceLocation RAIN_CREST_IMAGE =
            ResourceLocation.m_214293_("vongolafamily", "textures/gui/guidebook/varia_shark_crest.png");
    private static final ResourceLocation RAIN_HILT_IMAGE =
            ResourceLocation.m_214293_("vongolafamily", "textures/gui/guidebook/antique_sword_hilt.png");
    private static final ResourceLocation RAIN_SWORD_IMAGE =
            ResourceLocation.m_214293_("vongolafamily", "textures/gui/guidebook/inherited_rain_longsword.png");

    /**
     * Size of the whole open book in pixels. m_7856_ centers a box of this size, and the
     * right-hand tab column and the next button are placed from leftPos + BOOK_WIDTH, so changing
     * the value moves them as well.
     */
    private static final int BOOK_WIDTH = 512;
    private static final int BOOK_HEIGHT = 256;
    /**
     * Tabs are square. TAB_SIZE is their drawn size, their hit-test size and the step between
     * columns and rows on the tab sheet. getTabY adds its own 43-pixel row spacing on top of it.
     */
    private static final int TAB_SIZE = 32;

    /**
     * Text colours given as 0xRRGGBB values and passed straight to the font calls. Titles use
     * TITLE_COLOR, section and ability names use HEADER_COLOR, bracketed keys use KEYBIND_COLOR,
     * body text uses TEXT_COLOR, captions use MUTED_TEXT_COLOR and page numbers use PAGE_COLOR.
     */
    private static final int TITLE_COLOR = 0x2A120C;
    private static final int HEADER_COLOR = 0x491A13;
    private static final int KEYBIND_COLOR = 0x7E1D1D;
    private static final int TEXT_COLOR = 0x1A0D08;
    private static final int MUTED_TEXT_COLOR = 0x3E271D;
    private static final int PAGE_COLOR = 0x4A2C1E;

    /**
     * Top-left corner of the book on screen, set in m_7856_. Every draw position and every hit
     * rectangle in the class is an offset from leftPos and topPos, so nothing is placed in
     * absolute screen coordinates.
     */
    private int leftPos;
    private int topPos;

    /**
     * Declaration order is the tab order. renderTabs, renderTooltips and m_6375_ all place tab i
     * of values() at getTabX(i) and getTabY(i), so the first four constants sit on the left edge
     * and the last four on the right. tabIndex only chooses the column on the tab sheet; it
     * happens to equal the declaration position for every constant. spreads is the number of
     * two-page spreads, which is the upper bound canGoNext enforces.
     */
    private enum Chapter {
        /**
         * Each spreads count must equal the highest case index plus one in all four page switches.
         * For example, RECIPES declares 18, so spreads 0 to 17 can be reached, and each of them
         * has a left title, a right title, a left body and a right body.
         */
        GETTING_STARTED("Getting Started", 0, 3),
        VONGOLA("Vongola Rings", 1, 1),
        MARE("Mare Rings", 2, 1),
        INHERITANCE("Inheritance", 3, 7),
        CAI("Evolved / Inherited Abilities", 4, 14),
        WEAPONS("Weapons / Techniques", 5, 10),
        RECIPES("Recipes", 6, 18),
        CONTROLS("Controls / Index", 7, 2);

        /**
         * Used only as the tab tooltip in renderTooltips. The headings on the pages themselves
         * come from getLeftPageTitle and getRightPageTitle, so renaming a chapter here leaves the
         * pages and the hand-typed chapter directory unchanged.
         */
        private final String title;
        private final int tabIndex;
        /**
         * Must be at least 1. canGoNext compares spread with spreads - 1, so with a value of 1 the
         * next button stays disabled, and a value of 0 would also disable it while spread 0 is
         * still drawn.
         */
        private final int spreads;

        Chapter(String title, int tabIndex, int spreads) {
            this.title = title;
            this.tabIndex = tabIndex;
            this.spreads = spreads;
        }
    }

    /**
     * Current chapter. It is reset together with spread on every tab or index click, so spread
     * never points past the range of the new chapter.
     */
    private Chapter chapter = Chapter.GETTING_STARTED;
    /**
     * Zero-based spread within the chapter. The page numbers shown are spread * 2 + 1 on the left
     * and spread * 2 + 2 on the right.
     */
    private int spread = 0;

    public VongolaGuidebookScreen() {
        // Passes the title text up to Screen. No code in this class reads it back; the book draws
        // its own headings.
        super(Component.m_237113_("Vongola Encyclopedia"));
    }

    @Override
    protected void m_7856_() {
        // Calls the Screen version first, then centers the book in the area given by f_96543_ and
        // f_96544_. Integer division truncates: with 854 by 480, leftPos = (854 - 512) / 2 = 171
        // and topPos = (480 - 256) / 2 = 112. When the area is narrower than 512, leftPos is
        // negative and the book overhangs the left edge.
        super.m_7856_();
        this.leftPos = (this.f_96543_ - BOOK_WIDTH) / 2;
        this.topPos = (this.f_96544_ - BOOK_HEIGHT) / 2;
    }

    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        this.m_7333_(poseStack);

        this.renderBook(poseStack);
        this.renderTabs(poseStack, mouseX, mouseY);
        this.renderPageContent(poseStack);
        this.renderNavigation(poseStack, mouseX, mouseY);
        this.renderTooltips(poseStack, mouseX, mouseY);

        // The Screen version is called last, so anything it draws sits above the book rather than
        // under the book sheet.
        super.m_6305_(poseStack, mouseX, mouseY, partialTick);
    }

    /**
     * Sets the shader, resets the four-float multiplier to 1.0, binds BOOK_TEXTURE and copies a
     * BOOK_WIDTH by BOOK_HEIGHT region starting at u = 0, v = 0. The reset keeps a multiplier left
     * over from an earlier draw from tinting the whole book.
     */
    private void renderBook(PoseStack poseStack) {
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_157456_(0, BOOK_TEXTURE);
        this.m_93133_(poseStack, this.leftPos, this.topPos, 0, 0, BOOK_WIDTH, BOOK_HEIGHT, 512, 256);
    }

    /**
     * Chooses each tab's sprite by tabIndex (column) and by state (row). Example: RECIPES has
     * tabIndex 6, so u = 6 * 32 = 192; when the mouse is over it or it is the current chapter, v =
     * 32, otherwise v = 0. The trailing 256 and 64 match eight 32-pixel columns by two 32-pixel
     * rows.
     */
    private void renderTabs(PoseStack poseStack, int mouseX, int mouseY) {
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_157456_(0, TAB_TEXTURE);

        Chapter[] chapters = Chapter.values();
        for (int i = 0; i < chapters.length; i++) {
            Chapter current = chapters[i];
            int x = this.getTabX(i);
            int y = this.getTabY(i);

            // Uses the same rectangle m_6375_ tests, so the highlighted tab is exactly the one a
            // click would select.
            boolean hovered = this.isInside(mouseX, mouseY, x, y, TAB_SIZE, TAB_SIZE);
            boolean active = current == this.chapter;
            int textureU = current.tabIndex * TAB_SIZE;
            int textureV = hovered || active ? TAB_SIZE : 0;
            this.m_93133_(poseStack, x, y, textureU, textureV, TAB_SIZE, TAB_SIZE, 256, 64);
        }
    }

    /**
     * Tabs 0 to 3 start 23 pixels left of the book and overlap its left edge by 9 pixels (32 -
     * 23). Tabs 4 and up start at leftPos + 503, overlapping the right edge by 9 pixels and
     * sticking out 23 beyond it.
     */
    private int getTabX(int index) {
        if (index < 4) {
            return this.leftPos - 23;
        }
        return this.leftPos + BOOK_WIDTH - 9;
    }

    /**
     * Both columns share the same rows, 43 pixels apart, starting at topPos + 34. Tabs 0 and 4 sit
     * at +34, tabs 1 and 5 at +77, tabs 2 and 6 at +120, and tabs 3 and 7 at +163, whose bottom at
     * +195 stays inside the 256-pixel book.
     */
    private int getTabY(int index) {
        if (index < 4) {
            return this.topPos + 34 + index * 43;
        }
        return this.topPos + 34 + (index - 4) * 43;
    }

    /**
     * The left column starts at leftPos + 40 and the right at leftPos + 286, 246 pixels apart. The
     * title and page-number centers, leftPos + 133 and leftPos + 379, sit the same 246 pixels
     * apart. Both bodies start 20 pixels under the titles, at topPos + 52.
     */
    private void renderPageContent(PoseStack poseStack) {
        int leftX = this.leftPos + 40;
        int rightX = this.leftPos + 286;
        int titleY = this.topPos + 32;

        this.drawCenteredPlainString(poseStack, this.getLeftPageTitle(), this.leftPos + 133, titleY, TITLE_COLOR);
        this.drawCenteredPlainString(poseStack, this.getRightPageTitle(), this.leftPos + 379, titleY, TITLE_COLOR);

        this.renderLeftPageContent(poseStack, leftX, this.topPos + 52);
        this.renderRightPageContent(poseStack, rightX, this.topPos + 52);

        // Numbers restart in every chapter because spread resets to 0 on a chapter change. For
        // example, spread 2 shows pages 5 and 6.
        int leftPageNumber = this.spread * 2 + 1;
        int rightPageNumber = leftPageNumber + 1;
        this.drawCenteredPlainString(poseStack, "— " + leftPageNumber + " —", this.leftPos + 133, this.topPos + 215, PAGE_COLOR);
        this.drawCenteredPlainString(poseStack, "— " + rightPageNumber + " —", this.leftPos + 379, this.topPos + 215, PAGE_COLOR);
    }

    /**
     * Each chapter's inner switch needs one case per spread index. Any index without a case,
     * including indices past spreads - 1, yields an empty title. VONGOLA and MARE have a single
     * spread and return a fixed title whatever spread holds.
     */
    private String getLeftPageTitle() {
        switch (this.chapter) {
            case GETTING_STARTED:
                return switch (this.spread) {
                    case 0 -> "Dying Will Awakening";
                    case 1 -> "Awakening Crafting";
                    case 2 -> "Hyper Will Mastery";
                    default -> "";
                };
            case VONGOLA:
                return "The Vongola Rings";
            case MARE:
                return "The Mare Rings";
            case INHERITANCE:
                return switch (this.spread) {
                    case 0 -> "The Vow of Primo";
                    case 1 -> "Storm Trial: G";
                    case 2 -> "Lightning Trial: Lampo";
                    case 3 -> "Cloud Trial: Alaude";
                    case 4 -> "Rain Trial: Squalo";
                    case 5 -> "Sun Trial: Knuckle";
                    case 6 -> "Sky Trial: Primo";
                    default -> "";
                };
            case CAI:
                return switch (this.spread) {
                    case 0 -> "Inherited Storm C.A.I";
                    case 1 -> "Storm Cartridge";
                    case 2 -> "Sun + Storm Cartridge";
                    case 3 -> "Cloud + Storm Cartridge";
                    case 4 -> "Inherited Lightning Abilities";
                    case 5 -> "Inherited Mist Abilities";
                    case 6 -> "Inherited Sky Abilities";
                    case 7 -> "Inherited Cloud Abilities";
                    case 8 -> "Cloud Prison Arts";
                    case 9 -> "Inherited Rain Longsword";
                    case 10 -> "Early Summer & Spraying";
                    case 11 -> "Clashing Swallow & Beak";
                    case 12 -> "Sun: Cannon & Counter";
                    case 13 -> "Inherited Sun Mastery";
                    default -> "";
                };
            case WEAPONS:
                return switch (this.spread) {
                    case 0 -> "Shigure Soen Ryu";
                    case 1 -> "Forms III & IV";
                    case 2 -> "Forms VII - IX";
                    case 3 -> "Vongola Lightning Abilities";
                    case 4 -> "Vongola Mist Realms";
                    case 5 -> "Vongola Sun Abilities";
                    case 6 -> "Vongola Storm Continued";
                    case 7 -> "Mare Storm Abilities";
                    case 8 -> "Mare Mist Abilities";
                    case 9 -> "Mare Sky Abilities";
                    default -> "";
                };
            case RECIPES:
                return switch (this.spread) {
                    case 0 -> "Bamboo Sword";
                    case 1 -> "Awakening Pill";
                    case 2 -> "Hyper Will Pill";
                    case 3 -> "Mare Ring Blank";
                    case 4 -> "Lightning Mare Ring";
                    case 5 -> "Rain Mare Ring";
                    case 6 -> "Storm Mare Ring";
                    case 7 -> "Phantom Ring";
                    case 8 -> "Spinster Ring: Secret";
                    case 9 -> "Ten-Year Bazooka";
                    case 10 -> "Vongola Guidebook";
                    case 11 -> "Storm Vongola Ring";
                    case 12 -> "Sun Vongola Ring";
                    case 13 -> "Cloud Vongola Ring";
                    case 14 -> "Alaude's Badge";
                    case 15 -> "Varia Shark Crest";
                    case 16 -> "Sky & Storm Boxes";
                    case 17 -> "Sun & Cloud Boxes";
                    default -> "";
                };
            case CONTROLS:
                return switch (this.spread) {
                    case 0 -> "Combat Controls";
                    case 1 -> "HUD Overlays";
                    default -> "";
                };
        }
        // Every enum constant returns inside the switch. The compiler does not treat a switch
        // statement as exhaustive, however, so a return is still required after it.
        return "";
    }

    /**
     * Mirrors getLeftPageTitle for the right-hand page. The two switches are separate, so adding a
     * spread to a chapter means adding a case here, in getLeftPageTitle and in both content
     * methods.
     */
    private String getRightPageTitle() {
        switch (this.chapter) {
            case GETTING_STARTED:
                return switch (this.spread) {
                    case 0 -> "The Seven Sky Flames";
                    case 1 -> "Hyper Will State";
                    case 2 -> "Flight & Inputs";
                    default -> "";
                };
            case VONGOLA:
                return "Half-Ring Spawns";
            case MARE:
                return "Failure to Remove";
            case INHERITANCE:
                return switch (this.spread) {
                    case 0 -> "Trial Prerequisites";
                    case 1 -> "The Storm Cyclone";
                    case 2 -> "The Mist Trial: Spade";
                    case 3 -> "The Solitary Cloud";
                    case 4 -> "The Cleansing Rain";
                    case 5 -> "Sacred Handwraps";
                    case 6 -> "Sky Trial Requirements";
                    default -> "";
                };
            case CAI:
                return switch (this.spread) {
                    case 0 -> "Dial & Controls";
                    case 1 -> "Rain + Storm Cartridge";
                    case 2 -> "Lightning + Storm";
                    case 3 -> "Uri Manifestation";
                    case 4 -> "Inherent Lightning Abilities";
                    case 5 -> "Inherited Mist Continued";
                    case 6 -> "Inherited Sky Continued";
                    case 7 -> "Cloud Restraint";
                    case 8 -> "Bite to Death Zone";
                    case 9 -> "Rolling & Lasting Rain";
                    case 10 -> "Pouring & Reflective Rain";
                    case 11 -> "Inherited Sun Passives";
                    case 12 -> "Sun: Straight & Break";
                    case 13 -> "";
                    default -> "";
                };
            case WEAPONS:
                return switch (this.spread) {
                    case 0 -> "Forms I & II";
                    case 1 -> "Forms V & VI";
                    case 2 -> "Vongola Sky Abilities";
                    case 3 -> "Vongola Cloud Abilities";
                    case 4 -> "Mist Realms Continued";
                    case 5 -> "Vongola Storm Abilities";
                    case 6 -> "Mare Rain Abilities";
                    case 7 -> "Mare Cloud Abilities";
                    case 8 -> "Mare Lightning Abilities";
                    case 9 -> "Mare Sky Continued";
                    default -> "";
                };
            case RECIPES:
                return switch (this.spread) {
                    case 0 -> "Cloud Tonfa";
                    case 1 -> "Deathperation Pill";
                    case 2 -> "Blank Box Weapon";
                    case 3 -> "Cloud Mare Ring";
                    case 4 -> "Mist Mare Ring";
                    case 5 -> "Sky Mare Ring";
                    case 6 -> "Sun Mare Ring";
                    case 7 -> "Spinster Ring";
                    case 8 -> "Tempesta Core";
                    case 9 -> "Vongola Gloves";
                    case 10 -> "Sky Vongola Ring";
                    case 11 -> "Rain Vongola Ring";
                    case 12 -> "Lightning Vongola Ring";
                    case 13 -> "Mist Vongola Ring";
                    case 14 -> "Sacred Handwraps";
                    case 15 -> "Inherited Rain Longsword";
                    case 16 -> "Rain & Lightning Boxes";
                    case 17 -> "Mist Vongola Box";
                    default -> "";
                };
            case CONTROLS:
                return switch (this.spread) {
                    case 0 -> "Weapon & Stance Keys";
                    case 1 -> "Chapter Directory";
                    default -> "";
                };
        }
        return "";
    }

    /**
     * Draws the left page body for the current chapter and spread. x is the column's left edge and
     * y is the top of the body (topPos + 52). Every offset inside is relative to these, paragraphs
     * wrap at 180 pixels, and a spread with no matching branch draws nothing below its title. The
     * y steps are set by hand to fit each paragraph's wrapped height, so lengthening a text can
     * make it run into the header below it.
     */
    private void renderLeftPageContent(PoseStack poseStack, int x, int y) {
        switch (this.chapter) {
            case GETTING_STARTED:
                if (this.spread == 0) {
                    this.drawSectionHeader(poseStack, "Awakening Your Flame", x, y);
                    // The paragraph starts 13 pixels under its header, and the next header sits 41
                    // pixels below the paragraph start. That gap is the room this wrapped text has
                    // before it overlaps the next block.
                    this.drawParagraph(poseStack, "Every Flame user possesses an innate Dying Will attribute that dictates compatibility with Rings and Box Weapons.", x, y + 13, 180);
                    this.drawSectionHeader(poseStack, "Catalyst Ingestion", x, y + 54);
                    this.drawParagraph(poseStack, "To ignite your dormant power, consume a Dying Will Awakening Pill. Your natural Flame ignites permanently upon use.", x, y + 67, 180);
                } else if (this.spread == 1) {
                    this.drawSectionHeader(poseStack, "Synthesizing the Pill", x, y);
                    this.drawParagraph(poseStack, "Alchemically crafted using water potions, stained glass, and a Heart of the Sea.", x, y + 13, 180);
                    // The recipe grid starts at y + 40, below the paragraph. The 3 by 3 grid is 53
                    // pixels tall (two 18-pixel steps plus a 17-pixel slot), so it ends at y + 93
                    // and the caption at y + 106 clears it. RECIPES spread 1 shows the same
                    // ingredients and result, so a change to one grid should be copied to the
                    // other.
                    this.renderRecipe(poseStack, x + 5, y + 40, new ItemStack[][]{
                            {waterPotion(), new ItemStack(Items.f_42171_), waterPotion()},
                            {new ItemStack(Items.f_42171_), new ItemStack(Items.f_42716_), new ItemStack(Items.f_42171_)},
                            {waterPotion(), new ItemStack(Items.f_42171_), waterPotion()}
                    }, new ItemStack(ModItems.DYING_WILL_AWAKENING_PILL.get(), 4));
                    this.drawCaption(poseStack, "Yields 4 pills. Consume one to awaken.", x, y + 106);
                } else if (this.spread == 2) {
                    this.drawSectionHeader(poseStack, "Hyper Will Leveling", x, y);
                    this.drawParagraph(poseStack, "Defeating foes while in Hyper Will grants XP to expand your maximum reserve and unlock inherited arts:", x, y + 13, 180);
                    // Progression lines are 13 pixels apart. Each draws its label in HEADER_COLOR
                    // and appends ": " and the detail right after the label's measured width.
                    this.drawProgressionLine(poseStack, "Passive Mobs", "Small Xp", x, y + 50);
                    this.drawProgressionLine(poseStack, "Hostile Mobs", "Moderate Xp", x, y + 63);
                    this.drawProgressionLine(poseStack, "Mini-Bosses", "Large Xp", x, y + 76);
                    this.drawProgressionLine(poseStack, "World Bosses", "Huge Xp", x, y + 89);
                    this.drawCaption(poseStack, "Higher levels reduce cooldowns and boost flight.", x, y + 112);
                }
                break;

            // VONGOLA has a single spread, so this body ignores spread and always draws the same
            // three header and paragraph pairs, at y, y + 48 and y + 106.
            case VONGOLA:
                this.drawSectionHeader(poseStack, "Ancestral Relics", x, y);
                this.drawParagraph(poseStack, "Forged from the vows of Primo and his Guardians, intact Vongola Rings cannot be crafted or naturally found.", x, y + 13, 180);
                this.drawSectionHeader(poseStack, "Half-Ring Restoration", x, y + 48);
                this.drawParagraph(poseStack, "Locate two matching Half-Rings hidden in ancient structures. Combine them on a crafting grid to restore the Ring.", x, y + 60, 180);
                this.drawSectionHeader(poseStack, "Attunement", x, y + 106);
                this.drawParagraph(poseStack, "Equip in your Curios ring slot. It resonates only with matching awakened Flame users.", x, y + 118, 180);
                break;

            // MARE also has one spread. The caption at y + 104 is drawn with the narrower
            // 175-pixel wrap used by drawCaption.
            case MARE:
                this.drawSectionHeader(poseStack, "Millefiore Hierarchy", x, y);
                this.drawParagraph(poseStack, "Representing the parallel axis of the Tri-ni-set, Mare Rings were bestowed upon the Millefiore Family.", x, y + 13, 180);
                this.drawSectionHeader(poseStack, "Alchemical Forging", x, y + 50);
                this.drawParagraph(poseStack, "Unlike Vongola Rings, Mare Rings are crafted by infusing a Mare Ring Blank with primordial essences.", x, y + 63, 180);
                this.drawCaption(poseStack, "Unlocks immense power, but demands absolute devotion.", x, y + 104);
                break;

            case INHERITANCE:
                // Each INHERITANCE branch matches the spread's title from getLeftPageTitle: spread
                // 1 is G, 2 is Lampo, 3 is Alaude, 4 is Squalo, 5 is Knuckle and 6 is Primo. When
                // adding a trial, keep the title case and the body branch on the same index.
                if (this.spread == 0) {
                    this.drawSectionHeader(poseStack, "Trials of Succession", x, y);
                    this.drawParagraph(poseStack, "Giotto and his Guardians sealed their wills into the Rings. To awaken inherited power, you must pass their Trials.", x, y + 13, 180);
                    this.drawSectionHeader(poseStack, "Summoning Witnesses", x, y + 50);
                    this.drawParagraph(poseStack, "Craft an Inheritance Altar and ignite your Dying Will Flame to summon the Guardian Witness for your affinity.", x, y + 63, 180);
                    this.drawCaption(poseStack, "Surviving tests unlocks Primo's true gear.", x, y + 104);
                } else if (this.spread == 1) {
                    this.drawSectionHeader(poseStack, "Trial of G", x, y);
                    this.drawParagraph(poseStack, "G, Primo's fiercely loyal right hand, tests your resolve against the raw fury of disintegrating winds.", x, y + 13, 180);
                    this.drawSectionHeader(poseStack, "Survival Objective", x, y + 48);
                    this.drawParagraph(poseStack, "One must survive the Storm flame cyclone to inherit the Vongola storm flame.", x, y + 61, 180);
                    // Second paragraph under the same header, placed 34 pixels below the first one
                    // (y + 61 to y + 95) to leave room for its wrapped lines.
                    this.drawParagraph(poseStack, "To summon the core, a guardian needs to charge a dormant tempesta core with hostile energy and right click the ground to summon the storm.", x, y + 95, 180);
                } else if (this.spread == 2) {
                    this.drawSectionHeader(poseStack, "Trial of Lampo", x, y);
                    this.drawParagraph(poseStack, "Lampo tests your endurance against cataclysmic high-voltage electrical strikes.", x, y + 13, 180);
                    this.drawSectionHeader(poseStack, "Shield of the Family", x, y + 48);
                    this.drawParagraph(poseStack, "A true Lightning Vongola guardian will become the shield for the family and its village. Defend villages, to truly embrace the lightning flame, one must defend the final village(fifth or higher) during a thunderstorm.", x, y + 61, 180);
                } else if (this.spread == 3) {
                    this.drawSectionHeader(poseStack, "Alaude's Invitation", x, y);
                    this.drawParagraph(poseStack, "The Cloud Guardian walks a path apart from others. His badge answers only those who have earned the right to stand alone.", x, y + 14, 180);
                    this.drawSectionHeader(poseStack, "Beginning the Trial", x, y + 66);
                    this.drawParagraph(poseStack, "Carry Alaude's Badge above the clouds, under clear skies. Hold it to call upon the Guardian's judgment.", x, y + 79, 180);
                } else if (this.spread == 4) {
                    // The artwork is drawn 32 by 32 at x + 72, which puts its center at x + 88,
                    // close to the middle of the 180-pixel column. The header then starts at y +
                    // 55, below the image.
                    this.renderRainArtwork(poseStack, RAIN_CREST_IMAGE, x + 72, y + 3, 32);
                    this.drawSectionHeader(poseStack, "Varia Shark Crest", x, y + 55);
                    this.drawParagraph(poseStack,
                            "Craft a Varia Shark Crest to summon Squalo, or seek him near rivers. Finding or summoning him will not be easy. Perhaps the rain will help...",
                            x, y + 68, 180);
                    // The caption sits at y + 135, the lowest line on this page, under a paragraph
                    // that starts at y + 68 and wraps over several lines.
                    this.drawCaption(poseStack, "Seek the swordsman when rain falls.", x, y + 135);
                } else if (this.spread == 5) {
                     this.drawSectionHeader(poseStack, "Knuckle's Trial", x, y);
                     // The lines in this branch are indented one space further than their
                     // neighbours; the layout is still set only by the x and y arguments.
                     this.drawParagraph(poseStack, "Wear Sacred Handwraps in the Curios Gloves slot throughout the trial.", x, y + 15, 180);
                     this.drawSectionHeader(poseStack, "Ten Harmless Blows", x, y + 59);
                     this.drawParagraph(poseStack, "Your first 10 hits against each enemy deal no damage. Beginning with hit 11, your fists deal 6 damage.", x, y + 73, 180);
                     this.drawParagraph(poseStack, "Conquer 30 hostile enemies this way to inherit Knuckle's true Sun Flame.", x, y + 116, 180);
                } else if (this.spread == 6) {
                     this.drawSectionHeader(poseStack, "Trial of the Sky", x, y);
                     this.drawParagraph(poseStack, "Equip the Vongola Sky Ring and Vongola Gloves, then reach Hyper Will level 20 to attempt Primo's trial.", x, y + 15, 180);
                     this.drawSectionHeader(poseStack, "Bedrock Ritual", x, y + 76);
                     this.drawParagraph(poseStack, "Sneak and right-click bedrock with the required gear equipped. This inheritance can be completed only once.", x, y + 90, 180);
                }
                break;

            // CAI pages pair a section header with ability headers. drawAbilityHeader draws the
            // name and then the key in KEYBIND_COLOR brackets, e.g. Flame Arrow followed by [V].
            case CAI:
                if (this.spread == 0) {
                    this.drawSectionHeader(poseStack, "Weapon Architecture", x, y);
                    this.drawParagraph(poseStack, "Cambio Arma Istantanea: An advanced 5-flame system combining Storm with secondary cartridges.", x, y + 13, 180);
                    this.drawSectionHeader(poseStack, "Fuel Reserves", x, y + 50);
                    this.drawParagraph(poseStack, "Each cartridge possesses an independent fuel gauge that recharges over time or during Hyper Will.", x, y + 63, 180);
                    this.drawCaption(poseStack, "Coordinate cartridges for composite combat effects.", x, y + 104);
                } else if (this.spread == 1) {
                    this.drawSectionHeader(poseStack, "Crimson Disintegration", x, y);
                    this.drawParagraph(poseStack, "The foundation cartridge, firing pure Storm Flames to dissolve enemy defenses.", x, y + 13, 180);
                    // Ability rows are 42 pixels apart (y + 44 and y + 86), and each is followed
                    // by a two-line paragraph 12 pixels below it.
                    this.drawAbilityHeader(poseStack, "Flame Arrow", "V", x, y + 44);
                    this.drawParagraph(poseStack, "Fires high-velocity Storm arrows that inflict rapid armor Disintegration.", x, y + 56, 180);
                    this.drawAbilityHeader(poseStack, "Storm Blast", "Shift + V", x, y + 86);
                    this.drawParagraph(poseStack, "Launches an aerodynamic vortex comet that detonates in a massive shockwave.", x, y + 98, 180);
                } else if (this.spread == 2) {
                    this.drawSectionHeader(poseStack, "Amber Acceleration", x, y);
                    this.drawParagraph(poseStack, "Infuses activation energy to accelerate projectile speed and support allies.", x, y + 13, 180);
                    this.drawAbilityHeader(poseStack, "Accel Bullets", "V", x, y + 44);
                    this.drawParagraph(poseStack, "Fires needle-thin Sun rounds at near-hitscan speed, penetrating light armor.", x, y + 56, 180);
                    this.drawAbilityHeader(poseStack, "Activation Rain", "Shift + V", x, y + 86);
                    this.drawParagraph(poseStack, "Fires a flare creating a golden mist that heals allies while burning enemies.", x, y + 98, 180);
                } else if (this.spread == 3) {
                    this.drawSectionHeader(poseStack, "Violet Propagation", x, y);
                    this.drawParagraph(poseStack, "Harnesses propagation to multiply missiles and blanket combat zones.", x, y + 13, 180);
                    this.drawAbilityHeader(poseStack, "Propagation Rocket", "V", x, y + 44);
                    this.drawParagraph(poseStack, "Fires a heavy missile that splits into micro-warheads mid-flight to carpet an area.", x, y + 56, 180);
                    this.drawAbilityHeader(poseStack, "Propagation Barrage", "Shift + V", x, y + 86);
                    this.drawParagraph(poseStack, "Drops multiplying storm-cloud landmines across terrain that explode on contact.", x, y + 98, 180);
                } else if (this.spread == 4) {
                    this.drawSectionHeader(poseStack, "Thunder Set Awakening", x, y);
                    // This paragraph starts at y + 12 rather than y + 13 and has 58 pixels before
                    // the next header at y + 70, because its wrapped text runs longer than on the
                    // other spreads.
                    this.drawParagraph(poseStack, "The user gains the lightning hardening onto themselves to better protect their family. They no longer require 10 year bazooka or horns to summon forth their thunder set.", x, y + 12, 180);
                    this.drawSectionHeader(poseStack, "Thunder Set Activation", x, y + 70);
                    this.drawParagraph(poseStack, "Their Thunder set (activated by secondary) summons forth their thunder set enveloping their heads, legs, and feet, providing them claws of lightning as well. Their primary whilst using thunder set (Thunder after lightning) launches the target followed by the thunder strike.", x, y + 82, 180);
                } else if (this.spread == 5) {
                    this.drawSectionHeader(poseStack, "Radial Manifestations", x, y);
                    this.drawParagraph(poseStack, "Primary- summon forth the radial mist manifestations from your flame.", x, y + 11, 180);
                    this.drawSectionHeader(poseStack, "Mukuro Trident", x, y + 42);
                    // The three blocks here use tighter 11-pixel steps under each header, so that
                    // three wrapped paragraphs fit above the page numbers at topPos + 215.
                    this.drawParagraph(poseStack, "Extended reach of 5 blocks to attack. Upon holding right click will summon aoe attack that attacks only all currently hostile entities within a radius around the player.", x, y + 53, 180);
                    this.drawSectionHeader(poseStack, "War Scythe", x, y + 104);
                    this.drawParagraph(poseStack, "Slower but hits just as hard. When holding right click will prep and launch a long range scythe attack that pierces through enemies growing stronger the longer it goes unused.", x, y + 115, 180);
                } else if (this.spread == 6) {
                    this.drawSectionHeader(poseStack, "Inherited Flight", x, y);
                    this.drawParagraph(poseStack, "Holding sky flight ability allows user to boost flight in their facing direction.", x, y + 10, 180);
                    this.drawSectionHeader(poseStack, "Hyper Intuition", x, y + 42);
                    this.drawParagraph(poseStack, "The user can detect entities around them and differentiate their intentions as hostile or passive. Even detect them as other flame users.", x, y + 52, 180);
                    this.drawSectionHeader(poseStack, "Sky Flash", x, y + 102);
                    this.drawParagraph(poseStack, "Upon using primary, the user steps ahead. If they have a target, the user flash steps behind them for an attack.", x, y + 112, 180);
                } else if (this.spread == 7) {
                    this.drawSectionHeader(poseStack, "Cloud Unit Reserve", x, y);
                    this.drawParagraph(poseStack, "Inherited Cloud arts draw from a reserve of up to 100 Cloud Units. Spend them carefully to control the field.", x, y + 13, 180);
                    this.drawAbilityHeader(poseStack, "Phantom Tonfa Barrage", "Shift + V", x, y + 64);
                    this.drawParagraph(poseStack, "Summons up to ten phantom tonfas. Each follows your strikes with additional blows, costing 10 units each.", x, y + 77, 180);
                } else if (this.spread == 8) {
                    this.drawSectionHeader(poseStack, "The Closing Prison", x, y);
                    this.drawParagraph(poseStack, "A Cloud Flame barrier encloses enemies, forcing them into an ever-smaller space.", x, y + 13, 180);
                    this.drawSectionHeader(poseStack, "Barrier Contact", x, y + 66);
                    this.drawParagraph(poseStack, "Those who touch its boundary are wounded and driven inward. The caster may leave to end it early.", x, y + 79, 180);
                } else if (this.spread == 9) {
                    // The longsword image sits at the top of spread 9 with no header above it. The
                    // paragraph at y + 53 starts just below the 32-pixel image, which ends at y +
                    // 34.
                    this.renderRainArtwork(poseStack, RAIN_SWORD_IMAGE, x + 72, y + 2, 32);

                    this.drawParagraph(poseStack, "You will have to craft a new blade to truly wield the Rain Flame.", x, y + 53, 180);

                    this.drawSectionHeader(poseStack, "1. Axle Rain", x, y + 90);
                    this.drawParagraph(poseStack, "An upward Rain slash extinguishes flames and lifts enemies into the air.", x, y + 103, 180);
                } else if (this.spread == 10) {
                    this.drawSectionHeader(poseStack, "4. Early Summer Rain", x, y);
                    this.drawParagraph(poseStack, "A deceptive first slash conceals a delayed, armor-piercing strike. Breaks a defender's guard and inflicts Tranquilization.", x, y + 13, 180);
                    this.drawSectionHeader(poseStack, "5. Spraying Rain", x, y + 77);
                    this.drawParagraph(poseStack, "A mist cloud hides the wielder, grants speed, blinds nearby foes and disrupts their aggression.", x, y + 90, 180);
                } else if (this.spread == 11) {
                    this.drawSectionHeader(poseStack, "8. Clashing Swallow", x, y);
                    this.drawParagraph(poseStack, "Three rapid dashes cut through enemies, immobilizing them and preventing Ender Pearl escapes for four seconds.", x, y + 13, 180);
                    this.drawSectionHeader(poseStack, "9. Swallow's Beak", x, y + 74);
                    this.drawParagraph(poseStack, "Eight rapid sword thrusts sap movement and hunger with every hit. The wielder remains planted while aiming.", x, y + 87, 180);
                } else if (this.spread == 12) {
                    // Spread 12 starts straight with an ability header. The cost, range and damage
                    // numbers are plain text in the paragraph and are not read from any game value
                    // in this class.
                    this.drawAbilityHeader(poseStack, "Max Cannon", "V", x, y);
                    this.drawParagraph(poseStack, "10 Cells | Charge for 0.5 sec, then fire a piercing golden beam 12 blocks forward, dealing 14 damage.", x, y + 15, 180);
                    this.drawAbilityHeader(poseStack, "Sunshine Counter", "Shift + V", x, y + 67);
                    this.drawParagraph(poseStack, "25 Cells | Guard for 2 sec. Block a hit, counter for 12 damage, blind the attacker for 3 sec, and heal 20% of damage dealt. 15 sec cooldown.", x, y + 82, 180);
                } else if (this.spread == 13) {
                    this.drawSectionHeader(poseStack, "Inherited Sun Mastery", x, y);
                    this.drawParagraph(poseStack, "True Handwraps grant 6 bare-fist damage and enable inherited techniques. They can be removed after inheritance.", x, y + 14, 180);
                    this.drawSectionHeader(poseStack, "Over-Active", x, y + 73);
                    this.drawParagraph(poseStack, "Maximum Break punches apply Slowness II and Mining Fatigue for 5 sec. Repeated hits refresh the effect without stacking.", x, y + 87, 180);
                }
                break;

            // WEAPONS pages use the same block layout as CAI. Spreads 7 to 9 pack three or four
            // ability blocks, each 42 or 48 pixels apart.
            case WEAPONS:
                if (this.spread == 0) {
                    this.drawSectionHeader(poseStack, "The Undefeated Style", x, y);
                    this.drawParagraph(poseStack, "The flowing water sword style of the Rain Guardians. Requires an awakened Rain Flame.", x, y + 13, 180);
                    this.drawAbilityHeader(poseStack, "Weapon Transform", "G", x, y + 46);
                    this.drawParagraph(poseStack, "Hold a Bamboo Sword in your main hand and press [G] to awaken the true Shigure Kintoki katana.", x, y + 58, 180);
                    this.drawAbilityHeader(poseStack, "Cycle Stances", "Shift + V", x, y + 88);
                    this.drawParagraph(poseStack, "Press [Shift + V] while holding the sword to cycle forms. Press [V] to execute!", x, y + 100, 180);
                } else if (this.spread == 1) {
                    this.drawSectionHeader(poseStack, "Projectile & Evasion", x, y);
                    this.drawParagraph(poseStack, "Specialized forms for ranged engagement and physical evasion:", x, y + 13, 180);
                    this.drawAbilityHeader(poseStack, "3rd: Last Minute Rain", "V", x, y + 44);
                    this.drawParagraph(poseStack, "Yarazu no Ame. Kicks the sword forward as a piercing water projectile.", x, y + 56, 180);
                    this.drawAbilityHeader(poseStack, "4th: Rainy 10 Days", "Hold V", x, y + 86);
                    this.drawParagraph(poseStack, "Gofuu Juuu. Synchronizes breath with ripples to effortlessly evade melee strikes.", x, y + 98, 180);
                } else if (this.spread == 2) {
                    this.drawAbilityHeader(poseStack, "7th: Splashing Rain", "V", x, y);
                    this.drawParagraph(poseStack, "Shibuki Ame. Backward evasive leap kicking up water columns, boosting 3.2 blocks.", x, y + 11, 180);
                    this.drawAbilityHeader(poseStack, "8th: Pouring Rain", "V", x, y + 50);
                    this.drawParagraph(poseStack, "Shinotsuku Ame. High-speed rising water slash that inflicts torrential cutting damage.", x, y + 61, 180);
                    this.drawAbilityHeader(poseStack, "9th: Mirroring Rain", "Shift + V", x, y + 100);
                    this.drawParagraph(poseStack, "Utsushi Ame. Uses water reflection to launch an unpredictable strike from a feint.", x, y + 111, 180);
                } else if (this.spread == 3) {
                    this.drawSectionHeader(poseStack, "Thunder Set", x, y);
                    this.drawParagraph(poseStack, "Secondary activates thunder set ability. Requires horns gained from 10 year bazooka.", x, y + 11, 180);
                    this.drawSectionHeader(poseStack, "Elettrico Cornata", x, y + 48);
                    this.drawParagraph(poseStack, "Uses stamina as a cost for running forward relentlessly covering horns in lightning flames.", x, y + 59, 180);
                    this.drawSectionHeader(poseStack, "Elettrico Reverso", x, y + 98);
                    this.drawParagraph(poseStack, "At the cost of remaining stamina, launches an aoe lightning attack at foes around the player.", x, y + 109, 180);
                } else if (this.spread == 4) {
                    this.drawSectionHeader(poseStack, "Hungry Ghosts Realm", x, y);
                    this.drawParagraph(poseStack, "Possess mob and have them lend you their strength and stats.", x, y + 11, 180);
                    this.drawSectionHeader(poseStack, "Realm of Beasts", x, y + 48);
                    this.drawParagraph(poseStack, "Summons 3 hounds to fight along side you.", x, y + 59, 180);
                    this.drawSectionHeader(poseStack, "Realm of Demons", x, y + 88);
                    this.drawParagraph(poseStack, "Strengthen yourself with resistance, strength, and speed to fight foes.", x, y + 99, 180);
                } else if (this.spread == 5) {
                    this.drawSectionHeader(poseStack, "Maximum Cannon", x, y);
                    this.drawParagraph(poseStack, "Launches single beam attack that causes damage.", x, y + 10, 180);
                    this.drawSectionHeader(poseStack, "Maximum Ingrain", x, y + 36);
                    this.drawParagraph(poseStack, "Launches flurry of attacks sending user back slightly.", x, y + 46, 180);
                    this.drawSectionHeader(poseStack, "Maximum Combination", x, y + 72);
                    this.drawParagraph(poseStack, "Launches repeated Maximum Cannons with greater strength.", x, y + 82, 180);
                    this.drawSectionHeader(poseStack, "Extreme Sun Maximum Cannon", x, y + 108);
                    this.drawParagraph(poseStack, "Launches high power attack that destroys foes and blocks alike.", x, y + 118, 180);
                } else if (this.spread == 6) {
                    this.drawSectionHeader(poseStack, "Storm Rain", x, y);
                    this.drawParagraph(poseStack, "At cost of 1 TNT, launches a longer but weaker rain infused attack.", x, y + 11, 180);
                    this.drawSectionHeader(poseStack, "Storm Sun", x, y + 54);
                    this.drawParagraph(poseStack, "At the repeating cost of 1 nugget, fires relentless sun storm attack.", x, y + 65, 180);
                } else if (this.spread == 7) {
                    // Four ability blocks at y, y + 42, y + 84 and y + 126. The last paragraph
                    // starts at y + 137, i.e. topPos + 189, which leaves 26 pixels above the page
                    // number line.
                    this.drawAbilityHeader(poseStack, "Storm Mare Blast", "V", x, y);
                    this.drawParagraph(poseStack, "Forward Storm blast.", x, y + 11, 180);
                    this.drawAbilityHeader(poseStack, "Charged Storm Blast", "Hold V", x, y + 42);
                    this.drawParagraph(poseStack, "Charges the blast; higher levels cost more hunger and increase damage/radius.", x, y + 53, 180);
                    this.drawAbilityHeader(poseStack, "Cataclysm Drop", "Shift + V", x, y + 84);
                    this.drawParagraph(poseStack, "Storm slam/drop attack. Ability dispatcher explicitly maps Shift to Cataclysm Drop.", x, y + 95, 180);
                    this.drawAbilityHeader(poseStack, "Storm Transformation", "G", x, y + 126);
                    this.drawParagraph(poseStack, "Toggles the Storm Mare transformation.", x, y + 137, 180);
                } else if (this.spread == 8) {
                    this.drawAbilityHeader(poseStack, "Hallucination Field", "V", x, y);
                    this.drawParagraph(poseStack, "8-block field causing Blindness, Nausea and Slowness for 8 sec.", x, y + 11, 180);
                    this.drawAbilityHeader(poseStack, "Illusion Clone", "Shift + V", x, y + 48);
                    this.drawParagraph(poseStack, "Turns you invisible and creates 3 clones that distract mobs.", x, y + 59, 180);
                    this.drawAbilityHeader(poseStack, "Mare Mist Shift", "G", x, y + 96);
                    this.drawParagraph(poseStack, "Toggles the Mist Mare transformation.", x, y + 107, 180);
                } else if (this.spread == 9) {
                    this.drawAbilityHeader(poseStack, "Sky Burst", "V", x, y);
                    this.drawParagraph(poseStack, "24-block ranged Sky beam/explosion; requires Hyper Will 5.", x, y + 11, 180);
                    this.drawAbilityHeader(poseStack, "Celestial Push", "Shift + V", x, y + 48);
                    this.drawParagraph(poseStack, "10-block radial knockback attack; 5 sec cooldown.", x, y + 59, 180);
                    this.drawAbilityHeader(poseStack, "Domain of the Sky", "G", x, y + 96);
                    this.drawParagraph(poseStack, "Grounded: creates the 20-block Sky domain for 12 sec; 2 min cooldown.", x, y + 107, 180);
                }
                break;

            // Every single-recipe spread draws its header at y, its grid at y + 18 and its caption
            // at y + 84. The caption clears the grid's bottom at y + 71 (18 + 53). Spreads 16 and
            // 17 instead stack two box entries through renderBoxRecipeEntry.
            case RECIPES:
                if (this.spread == 0) {
                    this.drawSectionHeader(poseStack, "Bamboo Sword", x, y);
                    // Only the middle column holds an item. The other slots hold
                    // ItemStack.f_41583_, and renderRecipe draws a slot's item only when the stack
                    // is non-null and m_41619_ is false.
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {ItemStack.f_41583_, new ItemStack(Items.f_41911_), ItemStack.f_41583_},
                            {ItemStack.f_41583_, new ItemStack(Items.f_41911_), ItemStack.f_41583_},
                            {ItemStack.f_41583_, new ItemStack(Items.f_41911_), ItemStack.f_41583_}
                    }, new ItemStack(ModItems.BAMBOO_SWORD.get(), 1));
                    this.drawCaption(poseStack, "A practice shinai holding the latent form of Shigure Kintoki.", x, y + 84);
                } else if (this.spread == 1) {
                    this.drawSectionHeader(poseStack, "Awakening Pill", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {waterPotion(), new ItemStack(Items.f_42171_), waterPotion()},
                            {new ItemStack(Items.f_42171_), new ItemStack(Items.f_42716_), new ItemStack(Items.f_42171_)},
                            {waterPotion(), new ItemStack(Items.f_42171_), waterPotion()}
                    }, new ItemStack(ModItems.DYING_WILL_AWAKENING_PILL.get(), 4));
                    this.drawCaption(poseStack, "Alchemical catalyst that permanently ignites dormant Dying Will Flames.", x, y + 84);
                } else if (this.spread == 2) {
                    this.drawSectionHeader(poseStack, "Hyper Will Pill", x, y);
                    // Ingredient stacks built without a count are used only as icons. Only the
                    // result stack's count (3 here) is set on purpose.
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(ModItems.DEATHPERATION_PILL.get()), new ItemStack(ModItems.DYING_WILL_AWAKENING_PILL.get()), new ItemStack(ModItems.DEATHPERATION_PILL.get())},
                            {new ItemStack(ModItems.DYING_WILL_AWAKENING_PILL.get()), new ItemStack(Items.f_42418_), new ItemStack(ModItems.DYING_WILL_AWAKENING_PILL.get())},
                            {new ItemStack(ModItems.DEATHPERATION_PILL.get()), new ItemStack(ModItems.DYING_WILL_AWAKENING_PILL.get()), new ItemStack(ModItems.DEATHPERATION_PILL.get())}
                    }, new ItemStack(ModItems.HYPER_WILL_PILL.get(), 3));
                    this.drawCaption(poseStack, "Refined pill stabilizing high-purity Hyper Will energy without side effects.", x, y + 84);
                } else if (this.spread == 3) {
                    this.drawSectionHeader(poseStack, "Mare Ring Blank", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42416_), new ItemStack(Items.f_42419_), new ItemStack(Items.f_42416_)},
                            {new ItemStack(Items.f_42402_), new ItemStack(Items.f_42686_), new ItemStack(Items.f_42402_)},
                            {new ItemStack(Items.f_42416_), new ItemStack(Items.f_42419_), new ItemStack(Items.f_42416_)}
                    }, new ItemStack(ModItems.MARE_RING_BLANK.get(), 1));
                    this.drawCaption(poseStack, "Uninfused vessel forged with netherite and nether star essence.", x, y + 84);
                } else if (this.spread == 4) {
                    this.drawSectionHeader(poseStack, "Lightning Mare Ring", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42540_), new ItemStack(Items.f_151041_), new ItemStack(Items.f_42540_)},
                            {new ItemStack(Items.f_151052_), new ItemStack(ModItems.MARE_RING_BLANK.get()), new ItemStack(Items.f_151052_)},
                            {new ItemStack(Items.f_42540_), new ItemStack(Items.f_151041_), new ItemStack(Items.f_42540_)}
                    }, new ItemStack(ModItems.MARE_RING_LIGHTNING.get(), 1));
                    this.drawCaption(poseStack, "Conductive infusion bonding lightning rod and copper energy.", x, y + 84);
                } else if (this.spread == 5) {
                    this.drawSectionHeader(poseStack, "Rain Mare Ring", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42494_), new ItemStack(Items.f_42696_), new ItemStack(Items.f_42494_)},
                            {new ItemStack(Items.f_42192_), new ItemStack(ModItems.MARE_RING_BLANK.get()), new ItemStack(Items.f_42192_)},
                            {new ItemStack(Items.f_42494_), new ItemStack(Items.f_42696_), new ItemStack(Items.f_42494_)}
                    }, new ItemStack(ModItems.MARE_RING_RAIN.get(), 1));
                    this.drawCaption(poseStack, "Infuses the Mare Blank with prismarine and tranquility energy.", x, y + 84);
                } else if (this.spread == 6) {
                    this.drawSectionHeader(poseStack, "Storm Mare Ring", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42497_), new ItemStack(Items.f_42153_), new ItemStack(Items.f_42497_)},
                            {new ItemStack(Items.f_42403_), new ItemStack(ModItems.MARE_RING_BLANK.get()), new ItemStack(Items.f_42403_)},
                            {new ItemStack(Items.f_42497_), new ItemStack(Items.f_42153_), new ItemStack(Items.f_42497_)}
                    }, new ItemStack(ModItems.MARE_RING_STORM.get(), 1));
                    this.drawCaption(poseStack, "Infuses volatile redstone and gunpowder for explosive disintegration.", x, y + 84);
                } else if (this.spread == 7) {
                    this.drawSectionHeader(poseStack, "Phantom Ring", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42584_), new ItemStack(Items.f_42416_), new ItemStack(Items.f_42584_)},
                            {new ItemStack(Items.f_151049_), new ItemStack(Items.f_42714_), new ItemStack(Items.f_151049_)},
                            {new ItemStack(Items.f_42584_), new ItemStack(Items.f_42416_), new ItemStack(Items.f_42584_)}
                    }, new ItemStack(ModItems.PHANTOM_RING.get(), 1));
                    this.drawCaption(poseStack, "Mystical band woven from ender pearls and phantom membranes for phasing.", x, y + 84);
                } else if (this.spread == 8) {
                    this.drawSectionHeader(poseStack, "Spinster Ring: Secret", x, y);
                    // The bottom row has a ring in its center slot with the constant
                    // ItemStack.f_41583_ on each side, so the drawn grid keeps that shape.
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42417_), new ItemStack(Items.f_151041_), new ItemStack(Items.f_42417_)},
                            {new ItemStack(Items.f_42417_), new ItemStack(Items.f_151049_), new ItemStack(Items.f_42417_)},
                            {ItemStack.f_41583_, new ItemStack(ModItems.LIGHTNING_VONGOLA_RING.get()), ItemStack.f_41583_}
                    }, new ItemStack(ModItems.SPINSTER_RING.get(), 1));
                    this.drawCaption(poseStack, "Ancient forbidden shortcut sacrificing the Lightning Vongola Ring.", x, y + 84);
                } else if (this.spread == 9) {
                    this.drawSectionHeader(poseStack, "Ten-Year Bazooka", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_151049_), new ItemStack(Items.f_151049_), new ItemStack(Items.f_151049_)},
                            {new ItemStack(Items.f_42416_), new ItemStack(Items.f_42524_), new ItemStack(Items.f_42584_)},
                            {new ItemStack(Items.f_41913_), new ItemStack(Items.f_41855_), new ItemStack(Items.f_41913_)}
                    }, new ItemStack(ModItems.TEN_YEAR_BAZOOKA.get(), 1));
                    this.drawCaption(poseStack, "Bizarre Bovino technology swapping targets across a 10-year threshold.", x, y + 84);
                } else if (this.spread == 10) {
                    this.drawSectionHeader(poseStack, "Vongola Guidebook", x, y);
                    // Only the two top-left slots hold items. The other seven cells still draw
                    // their slot frames, because renderRecipe draws frames before it checks each
                    // stack.
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42517_), new ItemStack(Items.f_41830_), ItemStack.f_41583_},
                            {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_},
                            {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_}
                    }, new ItemStack(ModItems.VONGOLA_GUIDEBOOK.get(), 1));
                    this.drawCaption(poseStack, "Comprehensive ancestral encyclopedia cataloging all Vongola and Mare relics.", x, y + 84);
                } else if (this.spread == 11) {
                    this.drawSectionHeader(poseStack, "Storm Vongola Ring", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(ModItems.STORM_RING_HALF.get()), new ItemStack(ModItems.STORM_RING_HALF.get()), ItemStack.f_41583_},
                            {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_},
                            {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_}
                    }, new ItemStack(ModItems.STORM_VONGOLA_RING.get(), 1));
                    this.drawCaption(poseStack, "Combines two Storm Half-Rings to restore the complete Vongola Storm Ring.", x, y + 84);
                } else if (this.spread == 12) {
                    this.drawSectionHeader(poseStack, "Sun Vongola Ring", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(ModItems.SUN_RING_HALF.get()), new ItemStack(ModItems.SUN_RING_HALF.get()), ItemStack.f_41583_},
                            {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_},
                            {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_}
                    }, new ItemStack(ModItems.SUN_VONGOLA_RING.get(), 1));
                    this.drawCaption(poseStack, "Combines two Sun Half-Rings to restore the complete Vongola Sun Ring.", x, y + 84);
                } else if (this.spread == 13) {
                    this.drawSectionHeader(poseStack, "Cloud Vongola Ring", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(ModItems.CLOUD_RING_HALF.get()), new ItemStack(ModItems.CLOUD_RING_HALF.get()), ItemStack.f_41583_},
                            {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_},
                            {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_}
                    }, new ItemStack(ModItems.CLOUD_VONGOLA_RING.get(), 1));
                    this.drawCaption(poseStack, "Combines two Cloud Half-Rings to restore the complete Vongola Cloud Ring.", x, y + 84);
                } else if (this.spread == 14) {
                    this.drawSectionHeader(poseStack, "Alaude's Badge", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42026_), new ItemStack(Items.f_151049_), new ItemStack(Items.f_42026_)},
                            {new ItemStack(Items.f_42416_), new ItemStack(Items.f_42754_), new ItemStack(Items.f_42416_)},
                            {new ItemStack(Items.f_42749_), new ItemStack(Items.f_42584_), new ItemStack(Items.f_42749_)}
                    }, new ItemStack(ModItems.ALAUDES_BADGE.get(), 1));
                    this.drawCaption(poseStack, "A Cloud Guardian's token of succession.", x, y + 84);
                } else if (this.spread == 15) {
                    this.drawSectionHeader(poseStack, "Varia Shark Crest", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42416_), new ItemStack(Items.f_42192_), new ItemStack(Items.f_42416_)},
                            {new ItemStack(Items.f_42526_), new ItemStack(Items.f_42716_), new ItemStack(Items.f_42526_)},
                            {new ItemStack(Items.f_42416_), new ItemStack(Items.f_41854_), new ItemStack(Items.f_42416_)}
                    }, rainRecipeItem("varia_shark_crest"));
                    this.drawCaption(poseStack, "A crest to call Squalo in the rain.", x, y + 84);
                } else if (this.spread == 16) {
                    // Two box recipes share this page. renderBoxRecipeEntry puts each header at
                    // its y and the grid 15 pixels below it. The second entry at y + 82 ends at y
                    // + 82 + 15 + 53 = y + 150, i.e. topPos + 202, above the page numbers at
                    // topPos + 215.
                    this.renderBoxRecipeEntry(poseStack, x, y + 0, "Sky Vongola Box", new ItemStack[][]{
                            {new ItemStack(Items.f_42417_), new ItemStack(Items.f_42686_), new ItemStack(Items.f_42417_)},
                            {new ItemStack(Items.f_42536_), guidebookItem("blank_weapon_box"), new ItemStack(Items.f_42536_)},
                            {new ItemStack(Items.f_42417_), new ItemStack(Items.f_42593_), new ItemStack(Items.f_42417_)}
                    }, guidebookItem("sky_vongola_box"));
                    this.renderBoxRecipeEntry(poseStack, x, y + 82, "Storm Vongola Box", new ItemStack[][]{
                            {new ItemStack(Items.f_42416_), guidebookItem("tempesta_core"), new ItemStack(Items.f_42416_)},
                            {new ItemStack(Items.f_42497_), guidebookItem("blank_weapon_box"), new ItemStack(Items.f_42497_)},
                            {new ItemStack(Items.f_42416_), new ItemStack(Items.f_42593_), new ItemStack(Items.f_42416_)}
                    }, guidebookItem("storm_vongola_box"));
                } else if (this.spread == 17) {
                    this.renderBoxRecipeEntry(poseStack, x, y + 0, "Sun Vongola Box", new ItemStack[][]{
                            {new ItemStack(Items.f_42417_), new ItemStack(Items.f_42436_), new ItemStack(Items.f_42417_)},
                            {new ItemStack(Items.f_42539_), guidebookItem("blank_weapon_box"), new ItemStack(Items.f_42539_)},
                            {new ItemStack(Items.f_42417_), new ItemStack(Items.f_42677_), new ItemStack(Items.f_42417_)}
                    }, guidebookItem("sun_vongola_box"));
                    this.renderBoxRecipeEntry(poseStack, x, y + 82, "Cloud Vongola Box", new ItemStack[][]{
                            {new ItemStack(Items.f_151049_), new ItemStack(Items.f_150998_), new ItemStack(Items.f_151049_)},
                            {new ItemStack(Items.f_42493_), guidebookItem("blank_weapon_box"), new ItemStack(Items.f_42493_)},
                            {new ItemStack(Items.f_151049_), new ItemStack(Items.f_42500_), new ItemStack(Items.f_151049_)}
                    }, guidebookItem("cloud_vongola_box"));
                }
                break;

            // CONTROLS spread 0 lists key labels as plain strings. They are text only and are not
            // read from the game's key settings, so a rebound key will not change what is shown
            // here.
            case CONTROLS:
                if (this.spread == 0) {
                    this.drawSectionHeader(poseStack, "Keybinds Configuration", x, y);
                    this.drawParagraph(poseStack, "Custom keybinds under Options > Controls > Key Binds > Vongola Family:", x, y + 13, 180);
                    // Control rows are 14 pixels apart. drawControlLine puts each key at the fixed
                    // column x + 120, so all bracketed keys line up whatever the length of the
                    // action text.
                    this.drawControlLine(poseStack, "Sky Flight", "R", x, y + 40);
                    this.drawControlLine(poseStack, "Primary Ability", "V", x, y + 54);
                    this.drawControlLine(poseStack, "Secondary Ability", "G", x, y + 68);
                    this.drawControlLine(poseStack, "Cycle Stance", "Shift + V", x, y + 82);
                    this.drawControlLine(poseStack, "Box Weapon Slot", "B", x, y + 96);
                    this.drawCaption(poseStack, "Inputs adapt automatically to equipped Rings.", x, y + 116);
                } else if (this.spread == 1) {
                    this.drawSectionHeader(poseStack, "Combat HUD Meters", x, y);
                    this.drawParagraph(poseStack, "Specialized HUD overlays display active combat resources:", x, y + 13, 180);
                    // Label and detail pairs are 14 pixels apart. The detail follows the label's
                    // measured width directly, so the two parts never line up as columns.
                    this.drawProgressionLine(poseStack, "Hyper Will Lv", "Bottom-right orange bar", x, y + 42);
                    this.drawProgressionLine(poseStack, "Stamina", "Above Hyper Will (green)", x, y + 56);
                    this.drawProgressionLine(poseStack, "Cell Energy", "Bottom-left Sun meter", x, y + 70);
                    this.drawProgressionLine(poseStack, "C.A.I. Fuel", "Stacked 5-cartridge bars", x, y + 84);
                    this.drawCaption(poseStack, "Gauges fade smoothly when out of combat.", x, y + 118);
                }
                break;
        }
    }

    /**
     * Follows the same layout rules as renderLeftPageContent, but for the right column at leftPos
     * + 286. It has its own switch, so a spread added to a Chapter needs a branch here too.
     */
    private void renderRightPageContent(PoseStack poseStack, int x, int y) {
        switch (this.chapter) {
            case GETTING_STARTED:
                if (this.spread == 0) {
                    this.drawSectionHeader(poseStack, "The Seven Sky Attributes", x, y);
                    this.drawParagraph(poseStack, "Flames are classified into seven attributes, each wielding a unique trait:", x, y + 13, 180);
                    // Seven flame rows 12 pixels apart. Each colour is given as 0xRRGGBB, and
                    // drawFlameEntry ORs in 0xFF000000 so the swatch is drawn with full alpha.
                    this.drawFlameEntry(poseStack, "Sky", "Harmony", 0xFFA500, x, y + 44);
                    this.drawFlameEntry(poseStack, "Storm", "Disintegration", 0xDC143C, x, y + 56);
                    this.drawFlameEntry(poseStack, "Rain", "Tranquility", 0x1E90FF, x, y + 68);
                    this.drawFlameEntry(poseStack, "Sun", "Activation", 0xFFD700, x, y + 80);
                    this.drawFlameEntry(poseStack, "Thunder", "Hardening", 0x32CD32, x, y + 92);
                    this.drawFlameEntry(poseStack, "Cloud", "Propagation", 0x9370DB, x, y + 104);
                    this.drawFlameEntry(poseStack, "Mist", "Construction", 0x4B0082, x, y + 116);
                } else if (this.spread == 1) {
                    this.drawSectionHeader(poseStack, "Entering Hyper Will", x, y);
                    this.drawParagraph(poseStack, "Consuming a Deathperation Pill forces the Hyper Will transformation, igniting your brow.", x, y + 13, 180);
                    // Same grid and result as RECIPES spread 1 on the right page (three
                    // Deathperation Pills). Keep the two in step when either changes.
                    this.renderRecipe(poseStack, x + 5, y + 40, new ItemStack[][]{
                            {new ItemStack(Items.f_42497_), new ItemStack(Items.f_42416_), new ItemStack(Items.f_42497_)},
                            {new ItemStack(Items.f_42416_), new ItemStack(Items.f_42588_), new ItemStack(Items.f_42416_)},
                            {new ItemStack(Items.f_42497_), new ItemStack(Items.f_42416_), new ItemStack(Items.f_42497_)}
                    }, new ItemStack(ModItems.DEATHPERATION_PILL.get(), 3));
                    this.drawCaption(poseStack, "Yields 3 Deathperation Pills. Forces transformation.", x, y + 106);
                } else if (this.spread == 2) {
                    this.drawSectionHeader(poseStack, "Propulsion & Inputs", x, y);
                    this.drawParagraph(poseStack, "Mastering Dying Will Flame propulsion requires coordinated movement inputs:", x, y + 13, 180);
                    this.drawControlLine(poseStack, "Flight Key", "R", x, y + 46);
                    this.drawControlLine(poseStack, "Primary Action", "V", x, y + 60);
                    this.drawControlLine(poseStack, "Secondary Action", "G", x, y + 74);
                    this.drawControlLine(poseStack, "Cycle Stance", "Shift + V", x, y + 88);
                    this.drawControlLine(poseStack, "Charge Ability", "Hold V", x, y + 102);
                }
                break;

            case VONGOLA:
                this.drawSectionHeader(poseStack, "Half-Ring World Spawns", x, y);
                // Seven entries 20 pixels apart from y + 13. The last, at y + 133, puts its second
                // line at y + 142, i.e. topPos + 194. The chance strings are only drawn in
                // parentheses after the location; nothing here computes them.
                this.renderRingLocationEntry(poseStack, new ItemStack(ModItems.SKY_RING_HALF.get()), "Sky", "Ancient City", "50%", x, y + 13);
                this.renderRingLocationEntry(poseStack, new ItemStack(ModItems.STORM_RING_HALF.get()), "Storm", "Woodland Mansion", "100%", x, y + 33);
                this.renderRingLocationEntry(poseStack, new ItemStack(ModItems.RAIN_RING_HALF.get()), "Rain", "Buried Treasure", "100%", x, y + 53);
                this.renderRingLocationEntry(poseStack, new ItemStack(ModItems.SUN_RING_HALF.get()), "Sun", "Desert Pyramid", "100%", x, y + 73);
                this.renderRingLocationEntry(poseStack, new ItemStack(ModItems.CLOUD_RING_HALF.get()), "Cloud", "Pillager Outpost", "100%", x, y + 93);
                this.renderRingLocationEntry(poseStack, new ItemStack(ModItems.LIGHTNING_RING_HALF.get()), "Lightning", "Stronghold Library", "100%", x, y + 113);
                this.renderRingLocationEntry(poseStack, new ItemStack(ModItems.MIST_RING_HALF.get()), "Mist", "Bastion Remnant", "100%", x, y + 133);
                break;

            case MARE:
                this.drawSectionHeader(poseStack, "Flame Core Binding", x, y);
                // The paragraph starts 13 pixels under its header, and the second header at y + 72
                // leaves 59 pixels for the wrapped text.
                this.drawParagraph(poseStack, "Mare Rings attach themselves to the user's flame at their core. The only chance of removal is upon facing multiple deaths—at 3 deaths, the rings will shatter.", x, y + 13, 180);
                this.drawSectionHeader(poseStack, "The Sky Ring Exception", x, y + 72);
                this.drawParagraph(poseStack, "The only exception is the Mare Sky ring, which can be removed at will. It holds some resilience to shattering, but should not be used without care as it may still shatter.", x, y + 85, 180);
                break;

            case INHERITANCE:
                if (this.spread == 0) {
                    this.drawSectionHeader(poseStack, "Trial Protocols", x, y);
                    this.drawParagraph(poseStack, "Witnesses test only those who have achieved mastery over their innate flame:", x, y + 13, 180);
                    // Requirement rows 14 pixels apart. They are descriptive text only; this
                    // screen checks none of them.
                    this.drawProgressionLine(poseStack, "Hyper Will", "Level 10+ Required", x, y + 46);
                    this.drawProgressionLine(poseStack, "Vongola Ring", "Equipped in Curios", x, y + 60);
                    this.drawProgressionLine(poseStack, "Soul Stability", "Full health recommended", x, y + 74);
                } else if (this.spread == 1) {
                    this.drawSectionHeader(poseStack, "The Storm Cyclone", x, y);
                    this.drawParagraph(poseStack, "The storms large radius will continue doing irreparable damage. It surely will come at the cost of ones life. Even still, one must brave the damage and survive it.", x, y + 13, 180);
                } else if (this.spread == 2) {
                    this.drawSectionHeader(poseStack, "Trial of Daemon Spade", x, y);
                    this.drawParagraph(poseStack, "Spade challenges your perception to see truth through deceptive underworld illusions.", x, y + 13, 180);
                    this.drawSectionHeader(poseStack, "Realm Reincarnation", x, y + 48);
                    this.drawParagraph(poseStack, "One that has embraced death and reincarnation through all the realms must once again reincarnate while in the realm of enhanced state.", x, y + 61, 180);
                } else if (this.spread == 3) {
                    this.drawSectionHeader(poseStack, "Proving Your Solitude", x, y);
                    this.drawParagraph(poseStack, "Alaude's Badge responds only to a seasoned adventurer. Complete at least 50 advancements before attempting the trial.", x, y + 14, 180);
                    this.drawSectionHeader(poseStack, "The Quiet Sky", x, y + 67);
                    this.drawParagraph(poseStack, "Reach Y=200 or higher in clear weather. No other players or tamed companions may stand within 16 blocks.", x, y + 80, 180);
                } else if (this.spread == 4) {
                    this.renderRainArtwork(poseStack, RAIN_HILT_IMAGE, x + 72, y + 3, 32);

                    this.drawSectionHeader(poseStack, "Antique Sword Hilt", x, y + 55);
                    this.drawParagraph(poseStack,
                            "Defeat Squalo and claim his ancient hilt. Use it on six zombie villagers to wash away their impurities and restore them.",
                            x, y + 68, 180);
                    this.drawParagraph(poseStack,
                            "Only after the sixth cleansing may you inherit the True Rain Flame.",
                            x, y + 119, 180);
                } else if (this.spread == 5) {
                    // Looks the item up by id on every frame and draws its icon only when m_41619_
                    // is false, so a fallback leaves a gap instead of an icon. This draw goes
                    // through the screen's f_96542_ field, while renderRecipe reaches its item
                    // renderer through the Minecraft instance.
                    ItemStack wraps = guidebookItem("sacred_handwraps");
                    if (!wraps.m_41619_()) this.f_96542_.m_115203_(wraps, x + 82, y + 7);

                    this.drawSectionHeader(poseStack, "Sacred Handwraps", x, y + 38);
                    this.drawParagraph(poseStack, "The wraps cannot be removed until the trial is complete. Each enemy has its own ten-hit counter.", x, y + 52, 180);

                    this.drawSectionHeader(poseStack, "Knuckle's Succession", x, y + 104);
                    this.drawParagraph(poseStack, "After 30 qualifying hostile defeats, the inheritance ritual grants True Handwraps.", x, y + 117, 180);
                } else if (this.spread == 6) {
                    this.drawSectionHeader(poseStack, "Sky Trial Requirements", x, y);
                    // These rows are 18 pixels apart, wider than the usual 14, and the closing
                    // paragraph at y + 103 sits below the last row at y + 76.
                    this.drawProgressionLine(poseStack, "Hyper Will", "Level 20+", x, y + 22);
                    this.drawProgressionLine(poseStack, "Sky Ring", "Equipped", x, y + 40);
                    this.drawProgressionLine(poseStack, "Vongola Gloves", "Equipped", x, y + 58);
                    this.drawProgressionLine(poseStack, "Trigger", "Sneak + use bedrock", x, y + 76);
                    this.drawParagraph(poseStack, "Complete the witness ritual to inherit the Sky Flame and obtain X-Gloves Version VR.", x, y + 103, 180);
                }
                break;

            case CAI:
                // Control rows 14 pixels apart, as on the CONTROLS pages. The caption at y + 100
                // leaves one empty row's gap below the last key line at y + 68.
                if (this.spread == 0) {
                    this.drawSectionHeader(poseStack, "Dial & Controls", x, y);
                    this.drawParagraph(poseStack, "Coordinate cartridges through rapid key inputs:", x, y + 13, 180);
                    this.drawControlLine(poseStack, "Open Dial", "Hold B", x, y + 40);
                    this.drawControlLine(poseStack, "Fire Cartridge", "V", x, y + 54);
                    this.drawControlLine(poseStack, "Secondary Skill", "Shift + V", x, y + 68);
                    this.drawCaption(poseStack, "Mixing cartridges unlocks composite flame effects.", x, y + 100);
                } else if (this.spread == 1) {
                    this.drawSectionHeader(poseStack, "Azure Tranquility", x, y);
                    this.drawParagraph(poseStack, "Combines Rain's tranquil slowing with Storm's piercing disintegration.", x, y + 13, 180);
                    this.drawAbilityHeader(poseStack, "Quenching Torpedo", "V", x, y + 44);
                    this.drawParagraph(poseStack, "Fires high-speed azure water torpedoes that tranquilize and slow targets by 70%.", x, y + 56, 180);
                    this.drawAbilityHeader(poseStack, "Tranquility Field", "Shift + V", x, y + 86);
                    this.drawParagraph(poseStack, "Deploys a defensive bubble slowing incoming projectiles by 80% and neutralizing explosions. Triggering it again causes the storm flames to burst", x, y + 98, 180);
                } else if (this.spread == 2) {
                    this.drawSectionHeader(poseStack, "Emerald Railgun", x, y);
                    this.drawParagraph(poseStack, "Focuses electrical hardening into high-voltage rail-laser discharges.", x, y + 13, 180);
                    this.drawAbilityHeader(poseStack, "Piercing Rail Laser", "V", x, y + 44);
                    this.drawParagraph(poseStack, "Combines Lightning's hardening with Storm's disintegration into an instant armor-penetrating laser.", x, y + 56, 180);
                    this.drawAbilityHeader(poseStack, "Rail Arc", "Shift + V", x, y + 86);
                    this.drawParagraph(poseStack, "Discharges a chain-lightning spread that arcs between multiple clustered foes, shocking all targets.", x, y + 98, 180);
                } else if (this.spread == 3) {
                    this.drawSectionHeader(poseStack, "Box Animal Awakening", x, y);
                    this.drawParagraph(poseStack, "Uri manifestation is a manifestation of the vongola box animal showing itself through the users inherited skills awakening.", x, y + 13, 180);
                    this.drawSectionHeader(poseStack, "Synchronization", x, y + 62);
                    this.drawParagraph(poseStack, "The storm user synchronizes with their vongola box animal and gains a physical appearance and characteristics.", x, y + 75, 180);
                } else if (this.spread == 4) {
                    this.drawSectionHeader(poseStack, "Lightning Rod", x, y);
                    this.drawParagraph(poseStack, "The user becomes a lightning rod and will call forth lightning onto themselves if it strikes nearby, granting them further health as its absorbed into the player.", x, y + 13, 180);
                    this.drawSectionHeader(poseStack, "Lightning Reflex", x, y + 66);
                    this.drawParagraph(poseStack, "The user will periodically sense danger as it approaches their lightning flame aura, dodging and teleporting inherently behind the enemy. Allowing for quick retaliation attack.", x, y + 79, 180);
                } else if (this.spread == 5) {
                    this.drawSectionHeader(poseStack, "Illusoria Carta", x, y);
                    this.drawParagraph(poseStack, "The user launches up to 15 cards as exploding mines into the terrain or even into enemies themselves before the user must manifest more.", x, y + 11, 180);
                    this.drawSectionHeader(poseStack, "Dual Mist Daggers", x, y + 54);
                    this.drawParagraph(poseStack, "Fast but weaker, causing Phantom cuts to accrue over enemies and summon forth additional mist daggers onto enemies causing greater damage.", x, y + 65, 180);
                    this.drawSectionHeader(poseStack, "Mist Shield", x, y + 108);
                    this.drawParagraph(poseStack, "Can survive even the strongest of hits but only once every so often. A single time use of ultimate defense amongst even the physically weaker users.", x, y + 119, 180);
                } else if (this.spread == 6) {
                    this.drawSectionHeader(poseStack, "Forced Hyper Will Mode", x, y);
                    this.drawParagraph(poseStack, "The user can force themselves into hyper will mode with shift primary without need for a hyper will pill.", x, y + 10, 180);
                    this.drawSectionHeader(poseStack, "Primo Deathperation", x, y + 51);
                    this.drawParagraph(poseStack, "With secondary attack the user launches a deathperation Primo edition forward, freezing but not killing those caught in its attack.", x, y + 61, 180);
                    this.drawSectionHeader(poseStack, "X-Burner Ultimo", x, y + 102);
                    this.drawParagraph(poseStack, "With secondary used midair, the user has a 5 second frame to aim and launch their attack destroying all in their way.", x, y + 112, 180);
                } else if (this.spread == 7) {
                    this.drawAbilityHeader(poseStack, "Cloud Restraint", "V", x, y);
                    this.drawParagraph(poseStack, "Channels the Cloud Flame into restraints that restrict an enemy's movement.", x, y + 14, 180);
                    this.drawSectionHeader(poseStack, "Phantom Follow-Up", x, y + 64);
                    this.drawParagraph(poseStack, "Summoned tonfas strike alongside your melee attacks. More tonfas mean more pressure.", x, y + 77, 180);
                } else if (this.spread == 8) {
                    // The key shown is Shift + G. The bracket text is whatever string the caller
                    // passes, so this screen does not check it against the real bindings.
                    this.drawAbilityHeader(poseStack, "Bite to Death Zone", "Shift + G", x, y);
                    this.drawParagraph(poseStack, "Spend 50 Cloud Units to create a 40-block-wide violet dome. It contracts to 10 blocks in 10 seconds.", x, y + 14, 180);
                    this.drawSectionHeader(poseStack, "After the Shatter", x, y + 75);
                    this.drawParagraph(poseStack, "The dome breaks into violet shards when it ends. Its three-minute cooldown begins upon collapse.", x, y + 88, 180);
                } else if (this.spread == 9) {
                    this.drawSectionHeader(poseStack, "2. Rolling Rain", x, y);
                    this.drawParagraph(poseStack, "A swirling water vortex deflects projectiles, repels attackers and slows nearby enemies.", x, y + 13, 180);
                    this.drawSectionHeader(poseStack, "3. Lasting Rain", x, y + 72);
                    this.drawParagraph(poseStack, "Throw the sword into the distance, then activate again to dash to it, cutting and rooting foes along the path.", x, y + 85, 180);
                } else if (this.spread == 10) {
                    this.drawSectionHeader(poseStack, "6. Pouring Rain", x, y);
                    this.drawParagraph(poseStack, "Parry an incoming attack and unleash a circular water counter that damages enemies and strips beneficial effects.", x, y + 13, 180);
                    this.drawSectionHeader(poseStack, "7. Reflective Rain", x, y + 77);
                    this.drawParagraph(poseStack, "Leave a decoy behind while retreating. The clone draws foes before bursting and heavily slowing them.", x, y + 90, 180);
                } else if (this.spread == 11) {
                    // The word Passive is passed in the key position, so it appears in
                    // KEYBIND_COLOR brackets like a key would.
                    this.drawAbilityHeader(poseStack, "Hyper Activation", "Passive", x, y);
                    this.drawParagraph(poseStack, "Under direct sunlight, gain 15% movement and attack speed, plus 30% faster inherited Sun Cell regeneration.", x, y + 15, 180);
                    this.drawAbilityHeader(poseStack, "Knuckle's Vow", "Passive", x, y + 73);
                    this.drawParagraph(poseStack, "Convert 25% of damage taken into absorption gradually over 3 seconds, up to 5 hearts, preserving other absorption.", x, y + 88, 180);
                } else if (this.spread == 12) {
                    this.drawAbilityHeader(poseStack, "Max Straight", "G", x, y);
                    this.drawParagraph(poseStack, "20 Cells | Dash-punch 8 blocks for 14 damage, ignoring half of armor. Inflict Sun Burn for 2 true damage/sec over 5 sec. 10 sec cooldown.", x, y + 15, 180);
                    this.drawAbilityHeader(poseStack, "Maximum Break", "Shift + G", x, y + 79);
                    this.drawParagraph(poseStack, "100 Cells | For 60 sec, double fist damage and speed, gain Regen II, and trigger Sun Splash. Punches inflict Over-Active. 3 min cooldown after it ends.", x, y + 94, 180);
                }
                break;

            case WEAPONS:
                // The Shigure forms are numbered in the ability names only. Their order across the
                // WEAPONS spreads is set by the spread branches and the cases in the title
                // switches.
                if (this.spread == 0) {
                    this.drawSectionHeader(poseStack, "Early Rain Forms", x, y);
                    this.drawParagraph(poseStack, "The foundational offensive and defensive stances of Shigure Soen Ryu:", x, y + 13, 180);
                    this.drawAbilityHeader(poseStack, "1st: Axle Rain", "V", x, y + 44);
                    this.drawParagraph(poseStack, "Shajiku no Ame. Dashes forward with high-speed water-cloaked piercing thrust.", x, y + 56, 180);
                    this.drawAbilityHeader(poseStack, "2nd: Rolling Rain", "V", x, y + 84);
                    this.drawParagraph(poseStack, "Sakamaku Ame. Creates rising rolling water to shield against incoming attacks.", x, y + 96, 180);
                } else if (this.spread == 1) {
                    this.drawSectionHeader(poseStack, "Feint & Counter", x, y);
                    this.drawParagraph(poseStack, "Unorthodox forms designed to deceive opponents and control distance:", x, y + 13, 180);
                    this.drawAbilityHeader(poseStack, "5th: Early Summer Rain", "V", x, y + 44);
                    this.drawParagraph(poseStack, "Samidare. A mist feint slash delivering an unavoidable delayed true strike 1.5s later.", x, y + 56, 180);
                    this.drawAbilityHeader(poseStack, "6th: Tranquil Rain", "V", x, y + 92);
                    this.drawParagraph(poseStack, "Tranquil rain controls water around the player allowing them to return a hit to an enemy.", x, y + 104, 180);
                } else if (this.spread == 2) {
                    this.drawSectionHeader(poseStack, "X-Burner", x, y);
                    this.drawParagraph(poseStack, "Holding secondary charges up xburner.", x, y + 11, 180);
                    this.drawSectionHeader(poseStack, "Zero Point: Revised", x, y + 44);
                    this.drawParagraph(poseStack, "Upon activating primary, damage taken in 1 upcoming second gets turned into temporary hearts.", x, y + 55, 180);
                    this.drawSectionHeader(poseStack, "Zero Point: Primo", x, y + 98);
                    this.drawParagraph(poseStack, "When selecting a target with shift primary will encase enemy in ice.", x, y + 109, 180);
                } else if (this.spread == 3) {
                    this.drawSectionHeader(poseStack, "Tonfa Mastery", x, y);
                    this.drawParagraph(poseStack, "When using the tonfa, strength increases for each instance of restricting effects on the player.", x, y + 12, 180);
                    this.drawSectionHeader(poseStack, "Restricting Activation", x, y + 56);
                    this.drawParagraph(poseStack, "When activating ability, player receives random amount of restricting effects on themselves to strengthen their own flame.", x, y + 68, 180);
                } else if (this.spread == 4) {
                    this.drawSectionHeader(poseStack, "Realm of Humans", x, y);
                    this.drawParagraph(poseStack, "For a temporary time, grant yourself a flame other than Mist and Sky to allow for temporary power usage.", x, y + 11, 180);
                    this.drawSectionHeader(poseStack, "Realm of Heavens", x, y + 54);
                    this.drawParagraph(poseStack, "Imbues the next hit with the users Mist flame to control the targets mind.", x, y + 65, 180);
                    this.drawSectionHeader(poseStack, "Realm of Hell", x, y + 98);
                    this.drawParagraph(poseStack, "Summons forth 3 clones to confuse targets, allowing user to strike without worry of being found.", x, y + 109, 180);
                } else if (this.spread == 5) {
                    this.drawSectionHeader(poseStack, "Lightning Storm", x, y);
                    this.drawParagraph(poseStack, "Launches high damage attack formed from natural static.", x, y + 11, 180);
                    this.drawSectionHeader(poseStack, "Storm Cloud", x, y + 48);
                    this.drawParagraph(poseStack, "At the cost of 4 TNT, Launches an aoe cloud storm attack.", x, y + 59, 180);
                    this.drawSectionHeader(poseStack, "Storm", x, y + 96);
                    this.drawParagraph(poseStack, "At cost of 1 TNT, unleashes a continuous held storm spray at enemies.", x, y + 107, 180);
                } else if (this.spread == 6) {
                     // The four-block layout at y, y + 42, y + 84 and y + 126 mirrors left spread
                     // 7 of this chapter, so its last paragraph also starts at topPos + 189.
                     this.drawAbilityHeader(poseStack, "Explosive Sea Shells", "V", x, y);
                     this.drawParagraph(poseStack, "Fires Rain Shell projectile(s). Uses sand.", x, y + 11, 180);
                     this.drawAbilityHeader(poseStack, "Charged Shells", "Hold V", x, y + 42);
                     this.drawParagraph(poseStack, "Charging increases shell count/damage; releases when V is released.", x, y + 53, 180);
                     this.drawAbilityHeader(poseStack, "Pool of Rain", "Shift + V", x, y + 84);
                     this.drawParagraph(poseStack, "Creates the large Rain field; 20 sec cooldown.", x, y + 95, 180);
                     this.drawAbilityHeader(poseStack, "Mare Rain Shift", "G", x, y + 126);
                     this.drawParagraph(poseStack, "Toggles the Rain Mare transformation.", x, y + 137, 180);
                } else if (this.spread == 7) {
                     this.drawAbilityHeader(poseStack, "Cloud Burst", "V", x, y);
                     this.drawParagraph(poseStack, "Cloud shockwave/burst attack.", x, y + 11, 180);
                     this.drawAbilityHeader(poseStack, "Charged Cloud Burst", "Hold V", x, y + 42);
                     this.drawParagraph(poseStack, "Charges Cloud Burst before release.", x, y + 53, 180);
                     this.drawAbilityHeader(poseStack, "Summon Cloud Wolf", "Shift + V", x, y + 84);
                     this.drawParagraph(poseStack, "Costs 2 bones; up to 10 active wolves.", x, y + 95, 180);
                     this.drawAbilityHeader(poseStack, "Mare Cloud Shift", "G", x, y + 126);
                     this.drawParagraph(poseStack, "Toggles Cloud transformation.", x, y + 137, 180);
                } else if (this.spread == 8) {
                     this.drawAbilityHeader(poseStack, "Transfer Flame Shot", "V", x, y);
                     this.drawParagraph(poseStack, "Fires a Lightning Transfer Flame from inventory; 0.5 sec shot cooldown.", x, y + 11, 180);
                     this.drawAbilityHeader(poseStack, "Lightning Transfer", "Shift + V", x, y + 48);
                     this.drawParagraph(poseStack, "Primes your body so the next hit sheds/transfers Lightning Flame.", x, y + 59, 180);
                     this.drawAbilityHeader(poseStack, "Mare Lightning Shift", "G", x, y + 96);
                     this.drawParagraph(poseStack, "Toggles the Lightning Mare transformation.", x, y + 107, 180);
                } else if (this.spread == 9) {
                     this.drawAbilityHeader(poseStack, "Sky Flight", "R", x, y);
                     this.drawParagraph(poseStack, "Activates the Mare Sky flight system.", x, y + 11, 180);
                     this.drawAbilityHeader(poseStack, "Seraphim's Barrage", "Hold V", x, y + 48);
                     this.drawParagraph(poseStack, "Flying: rains 15 blasts around targeted area; requires flight and Hyper Will 5.", x, y + 59, 180);
                     this.drawAbilityHeader(poseStack, "Heavenly Judgment", "G", x, y + 96);
                     this.drawParagraph(poseStack, "Flying: marks/calls attack, striking nearby targets after 3s; 1 min cooldown.", x, y + 107, 180);
                }
                break;

            case RECIPES:
                // Recipe spreads on the right use the same header, grid and caption offsets as the
                // left page, so the grids on facing pages line up horizontally.
                if (this.spread == 0) {
                    this.drawSectionHeader(poseStack, "Cloud Tonfa", x, y);
                    // The grid holds items in the left column and two cells of the middle row, and
                    // the remaining slots hold ItemStack.f_41583_. The drawn grid keeps exactly
                    // the positions written here.
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42416_), ItemStack.f_41583_, ItemStack.f_41583_},
                            {new ItemStack(Items.f_42498_), new ItemStack(Items.f_42749_), new ItemStack(Items.f_42749_)},
                            {new ItemStack(Items.f_42416_), ItemStack.f_41583_, ItemStack.f_41583_}
                    }, new ItemStack(ModItems.CLOUD_TONFA.get(), 1));
                    this.drawCaption(poseStack, "Forged steel combat tonfas attuned to Cloud Flame restriction arts.", x, y + 84);
                } else if (this.spread == 1) {
                    this.drawSectionHeader(poseStack, "Deathperation Pill", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42497_), new ItemStack(Items.f_42416_), new ItemStack(Items.f_42497_)},
                            {new ItemStack(Items.f_42416_), new ItemStack(Items.f_42588_), new ItemStack(Items.f_42416_)},
                            {new ItemStack(Items.f_42497_), new ItemStack(Items.f_42416_), new ItemStack(Items.f_42497_)}
                    }, new ItemStack(ModItems.DEATHPERATION_PILL.get(), 3));
                    this.drawCaption(poseStack, "Volatile crimson pill forcibly igniting Hyper Will transformation.", x, y + 84);
                } else if (this.spread == 2) {
                    this.drawSectionHeader(poseStack, "Blank Box Weapon", x, y);
                    // The result is the registry-looked-up blank box, the same id that the box
                    // recipes on spreads 16 and 17 use as their center ingredient.
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42416_), new ItemStack(Items.f_42451_), new ItemStack(Items.f_42416_)},
                            {new ItemStack(Items.f_42416_), new ItemStack(Items.f_42415_), new ItemStack(Items.f_42416_)},
                            {new ItemStack(Items.f_42416_), new ItemStack(Items.f_42416_), new ItemStack(Items.f_42416_)}
                    }, guidebookItem("blank_weapon_box"));
                    this.drawCaption(poseStack, "An uninfused box used to craft all seven Vongola Box Weapons.", x, y + 84);
                } else if (this.spread == 3) {
                    this.drawSectionHeader(poseStack, "Cloud Mare Ring", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42493_), new ItemStack(Items.f_151049_), new ItemStack(Items.f_42493_)},
                            {new ItemStack(Items.f_151049_), new ItemStack(ModItems.MARE_RING_BLANK.get()), new ItemStack(Items.f_151049_)},
                            {new ItemStack(Items.f_42493_), new ItemStack(Items.f_151049_), new ItemStack(Items.f_42493_)}
                    }, new ItemStack(ModItems.MARE_RING_CLOUD.get(), 1));
                    this.drawCaption(poseStack, "Infuses the Mare Blank with amethyst and propagation energy.", x, y + 84);
                } else if (this.spread == 4) {
                    this.drawSectionHeader(poseStack, "Mist Mare Ring", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42489_), new ItemStack(Items.f_42714_), new ItemStack(Items.f_42537_)},
                            {new ItemStack(Items.f_42730_), new ItemStack(ModItems.MARE_RING_BLANK.get()), new ItemStack(Items.f_42730_)},
                            {new ItemStack(Items.f_42537_), new ItemStack(Items.f_42714_), new ItemStack(Items.f_42489_)}
                    }, new ItemStack(ModItems.MARE_RING_MIST.get(), 1));
                    this.drawCaption(poseStack, "Phantasmal infusion weaving chorus fruit and phantom membranes.", x, y + 84);
                } else if (this.spread == 5) {
                    this.drawSectionHeader(poseStack, "Sky Mare Ring", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42593_), new ItemStack(Items.f_42747_), new ItemStack(Items.f_42536_)},
                            {new ItemStack(Items.f_42791_), new ItemStack(ModItems.MARE_RING_BLANK.get()), new ItemStack(Items.f_42791_)},
                            {new ItemStack(Items.f_42536_), new ItemStack(Items.f_42747_), new ItemStack(Items.f_42593_)}
                    }, new ItemStack(ModItems.MARE_RING_SKY.get(), 1));
                    this.drawCaption(poseStack, "Sovereign fusion of netherite, totem of undying, and blazing sky power.", x, y + 84);
                } else if (this.spread == 6) {
                    this.drawSectionHeader(poseStack, "Sun Mare Ring", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42539_), new ItemStack(Items.f_42054_), new ItemStack(Items.f_42539_)},
                            {new ItemStack(Items.f_42436_), new ItemStack(ModItems.MARE_RING_BLANK.get()), new ItemStack(Items.f_42436_)},
                            {new ItemStack(Items.f_42539_), new ItemStack(Items.f_42054_), new ItemStack(Items.f_42539_)}
                    }, new ItemStack(ModItems.MARE_RING_SUN.get(), 1));
                    this.drawCaption(poseStack, "Combines golden apple vitality and glowstone light into radiant activation.", x, y + 84);
                } else if (this.spread == 7) {
                    this.drawSectionHeader(poseStack, "Spinster Ring", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42417_), new ItemStack(Items.f_151049_), new ItemStack(Items.f_42417_)},
                            {new ItemStack(Items.f_151049_), new ItemStack(Items.f_151041_), new ItemStack(Items.f_151049_)},
                            {new ItemStack(Items.f_42417_), new ItemStack(Items.f_42593_), new ItemStack(Items.f_42417_)}
                    }, new ItemStack(ModItems.SPINSTER_RING.get(), 1));
                    this.drawCaption(poseStack, "Experimental ring channeling gold, amethyst resonance, and lightning rods.", x, y + 84);
                } else if (this.spread == 8) {
                    this.drawSectionHeader(poseStack, "Tempesta Core", x, y);
                    // The caption notes that the ring in the center slot is kept. The grid shows
                    // it like any other ingredient; nothing here marks it differently.
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42593_), new ItemStack(Items.f_42403_), new ItemStack(Items.f_42593_)},
                            {new ItemStack(Items.f_42451_), new ItemStack(ModItems.STORM_VONGOLA_RING.get()), new ItemStack(Items.f_42451_)},
                            {new ItemStack(Items.f_42593_), new ItemStack(Items.f_42613_), new ItemStack(Items.f_42593_)}
                    }, new ItemStack(ModItems.TEMPESTA_CORE.get(), 1));
                    this.drawCaption(poseStack, "The Storm Ring is not consumed.", x, y + 84);
                } else if (this.spread == 9) {
                    this.drawSectionHeader(poseStack, "Vongola Gloves", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42454_), new ItemStack(Items.f_42416_), new ItemStack(Items.f_42454_)},
                            {new ItemStack(Items.f_42416_), new ItemStack(Items.f_42498_), new ItemStack(Items.f_42416_)},
                            {new ItemStack(Items.f_42454_), new ItemStack(Items.f_42416_), new ItemStack(Items.f_42454_)}
                    }, new ItemStack(ModItems.VONGOLA_GLOVES.get(), 1));
                    this.drawCaption(poseStack, "Woolen gloves that transform into metal mittens upon igniting flames.", x, y + 84);
                } else if (this.spread == 10) {
                    this.drawSectionHeader(poseStack, "Sky Vongola Ring", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(ModItems.SKY_RING_HALF.get()), new ItemStack(ModItems.SKY_RING_HALF.get()), ItemStack.f_41583_},
                            {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_},
                            {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_}
                    }, new ItemStack(ModItems.SKY_VONGOLA_RING.get(), 1));
                    this.drawCaption(poseStack, "Combines two Sky Half-Rings to restore the complete Vongola Sky Ring.", x, y + 84);
                } else if (this.spread == 11) {
                    this.drawSectionHeader(poseStack, "Rain Vongola Ring", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(ModItems.RAIN_RING_HALF.get()), new ItemStack(ModItems.RAIN_RING_HALF.get()), ItemStack.f_41583_},
                            {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_},
                            {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_}
                    }, new ItemStack(ModItems.RAIN_VONGOLA_RING.get(), 1));
                    this.drawCaption(poseStack, "Combines two Rain Half-Rings to restore the complete Vongola Rain Ring.", x, y + 84);
                } else if (this.spread == 12) {
                    this.drawSectionHeader(poseStack, "Lightning Vongola Ring", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(ModItems.LIGHTNING_RING_HALF.get()), new ItemStack(ModItems.LIGHTNING_RING_HALF.get()), ItemStack.f_41583_},
                            {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_},
                            {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_}
                    }, new ItemStack(ModItems.LIGHTNING_VONGOLA_RING.get(), 1));
                    this.drawCaption(poseStack, "Combines two Lightning Half-Rings to restore the complete Vongola Lightning Ring.", x, y + 84);
                } else if (this.spread == 13) {
                    this.drawSectionHeader(poseStack, "Mist Vongola Ring", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(ModItems.MIST_RING_HALF.get()), new ItemStack(ModItems.MIST_RING_HALF.get()), ItemStack.f_41583_},
                            {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_},
                            {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_}
                    }, new ItemStack(ModItems.MIST_VONGOLA_RING.get(), 1));
                    this.drawCaption(poseStack, "Combines two Mist Half-Rings to restore the complete Vongola Mist Ring.", x, y + 84);
                } else if (this.spread == 14) {
                    this.drawSectionHeader(poseStack, "Sacred Handwraps", x, y);
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_41870_), new ItemStack(Items.f_42417_), new ItemStack(Items.f_41870_)},
                            {new ItemStack(Items.f_42454_), new ItemStack(Items.f_42054_), new ItemStack(Items.f_42454_)},
                            {new ItemStack(Items.f_42587_), new ItemStack(Items.f_42784_), new ItemStack(Items.f_42587_)}
                    }, guidebookItem("sacred_handwraps"));
                    this.drawCaption(poseStack, "Wear these wraps to begin Knuckle's trial.", x, y + 84);
                } else if (this.spread == 15) {
                    this.drawSectionHeader(poseStack, "Inherited Rain Longsword", x, y);
                    // The bottom row is the ItemStack.f_41583_ constant, then the hilt, then the
                    // constant again. Both the hilt and the longsword result go through
                    // rainRecipeItem, so either can come back as the fallback stack.
                    this.renderRecipe(poseStack, x + 5, y + 18, new ItemStack[][]{
                            {new ItemStack(Items.f_42534_), new ItemStack(Items.f_42388_), new ItemStack(Items.f_42534_)},
                            {new ItemStack(Items.f_42415_), new ItemStack(Items.f_42054_), new ItemStack(Items.f_42415_)},
                            {ItemStack.f_41583_, rainRecipeItem("antique_sword_hilt"), ItemStack.f_41583_}
                    }, rainRecipeItem("inherited_rain_longsword"));

                    this.drawCaption(poseStack, "Reforge Squalo's hilt into a new blade.", x, y + 84);
                } else if (this.spread == 16) {
                    // The Rain box asks for the hilt through guidebookItem with the same id that
                    // rainRecipeItem uses on spread 15. Both lookups resolve in the vongolafamily
                    // namespace.
                    this.renderBoxRecipeEntry(poseStack, x, y + 0, "Rain Vongola Box", new ItemStack[][]{
                            {new ItemStack(Items.f_42402_), guidebookItem("antique_sword_hilt"), new ItemStack(Items.f_42500_)},
                            {new ItemStack(Items.f_42494_), guidebookItem("blank_weapon_box"), new ItemStack(Items.f_42494_)},
                            {new ItemStack(Items.f_42695_), new ItemStack(Items.f_42526_), new ItemStack(Items.f_42695_)}
                    }, guidebookItem("rain_vongola_box"));
                    this.renderBoxRecipeEntry(poseStack, x, y + 82, "Lightning Vongola Box", new ItemStack[][]{
                            {new ItemStack(Items.f_151052_), new ItemStack(Items.f_151041_), new ItemStack(Items.f_151052_)},
                            {new ItemStack(Items.f_42540_), guidebookItem("blank_weapon_box"), new ItemStack(Items.f_42540_)},
                            {new ItemStack(Items.f_151052_), new ItemStack(Items.f_42153_), new ItemStack(Items.f_151052_)}
                    }, guidebookItem("lightning_vongola_box"));
                } else if (this.spread == 17) {
                    // Only one box entry appears on this spread. The caption is placed at y + 92,
                    // below the grid's bottom at y + 68 (15 + 53).
                    this.renderBoxRecipeEntry(poseStack, x, y + 0, "Mist Vongola Box", new ItemStack[][]{
                            {new ItemStack(Items.f_42534_), new ItemStack(Items.f_42584_), new ItemStack(Items.f_42534_)},
                            {new ItemStack(Items.f_42537_), guidebookItem("blank_weapon_box"), new ItemStack(Items.f_42537_)},
                            {new ItemStack(Items.f_42534_), new ItemStack(Items.f_42714_), new ItemStack(Items.f_42534_)}
                    }, guidebookItem("mist_vongola_box"));
                    this.drawCaption(poseStack, "The seven Vongola Box Weapons.", x, y + 92);
                }
                break;

            case CONTROLS:
                // Key labels such as Hold RMB (1.0s) are literal strings. At the x + 120 column, a
                // long key label can run past the 180-pixel column width used for the paragraphs.
                if (this.spread == 0) {
                    this.drawSectionHeader(poseStack, "Weapon & Stance Keys", x, y);
                    this.drawParagraph(poseStack, "Specialized weapons feature secondary stance modes and channeled inputs:", x, y + 13, 180);
                    this.drawControlLine(poseStack, "Transform Sword", "G (Hold Bamboo)", x, y + 40);
                    this.drawControlLine(poseStack, "Cycle Forms", "Shift + V", x, y + 54);
                    this.drawControlLine(poseStack, "Trident Slam", "Hold RMB (1.0s)", x, y + 68);
                    this.drawControlLine(poseStack, "Scythe Wave", "V or RMB", x, y + 82);
                    this.drawControlLine(poseStack, "Mirror Guard", "Hold RMB", x, y + 96);
                    this.drawCaption(poseStack, "Ensure weapon durability before trials.", x, y + 116);
                } else if (this.spread == 1) {
                    this.drawSectionHeader(poseStack, "Chapter Directory", x, y);
                    this.drawParagraph(poseStack, "Quick reference chapter navigation:", x, y + 13, 180);
                    // The directory labels are typed by hand. They are not read from Chapter.title
                    // or values(), so renaming or reordering chapters will not update them.
                    this.drawProgressionLine(poseStack, "Ch. 1", "Getting Started & Awakening", x, y + 36);
                    this.drawProgressionLine(poseStack, "Ch. 2", "Vongola & Bug Tester Rings", x, y + 48);
                    this.drawProgressionLine(poseStack, "Ch. 3", "Mare Rings & Techniques", x, y + 60);
                    this.drawProgressionLine(poseStack, "Ch. 4", "Inheritance Trials & Primo", x, y + 72);
                    this.drawProgressionLine(poseStack, "Ch. 5", "Sistema C.A.I. 5-Flame Engine", x, y + 84);
                    this.drawProgressionLine(poseStack, "Ch. 6", "Weapons, Shigure & Inherited", x, y + 96);
                    this.drawProgressionLine(poseStack, "Ch. 7", "Alchemical & Forging Recipes", x, y + 108);
                    this.drawProgressionLine(poseStack, "Ch. 8", "Controls & HUD Gauges", x, y + 120);
                }
                break;
        }
    }

    /**
     * Single-line draw with no wrapping. Text wider than the space left in the column runs past
     * it.
     */
    private void drawPlainString(PoseStack poseStack, String text, int x, int y, int color) {
        this.f_96547_.m_92883_(poseStack, text, x, y, color);
    }

    /**
     * Shifts left by half the width from m_92895_, and the integer division drops the odd pixel.
     * For example, a width of 75 starts the text at centerX - 37.
     */
    private void drawCenteredPlainString(PoseStack poseStack, String text, int centerX, int y, int color) {
        this.f_96547_.m_92883_(poseStack, text, centerX - this.f_96547_.m_92895_(text) / 2, y, color);
    }

    private void drawSectionHeader(PoseStack poseStack, String text, int x, int y) {
        this.drawPlainString(poseStack, text, x, y, HEADER_COLOR);
    }

    /**
     * The bracketed key starts 2 pixels after the measured name width. Because the string also
     * begins with a space, the visible gap is those 2 pixels plus one space.
     */
    private void drawAbilityHeader(PoseStack poseStack, String name, String keybind, int x, int y) {
        this.drawPlainString(poseStack, name, x, y, HEADER_COLOR);
        int nameWidth = this.f_96547_.m_92895_(name);
        this.drawPlainString(poseStack, " [" + keybind + "]", x + nameWidth + 2, y, KEYBIND_COLOR);
    }

    /**
     * Wraps at 175 pixels, 5 fewer than drawParagraph's 180, and uses MUTED_TEXT_COLOR. Long
     * captions therefore wrap slightly earlier than body text at the same x.
     */
    private void drawCaption(PoseStack poseStack, String text, int x, int y) {
        this.f_96547_.m_92857_(Component.m_237113_(text), x, y, 175, MUTED_TEXT_COLOR);
    }

    private void drawSmallText(PoseStack poseStack, String text, int x, int y) {
        this.f_96547_.m_92857_(Component.m_237113_(text), x, y, 180, MUTED_TEXT_COLOR);
    }

    /**
     * Previous sits at leftPos + 40 and next at leftPos + 440; next's 32-pixel frame ends at
     * leftPos + 472, 40 pixels from the right edge, mirroring previous. Index and close sit at
     * leftPos + 220 and leftPos + 260, and all four share the row topPos + 224. Previous and next
     * are enabled according to canGoPrevious and canGoNext, while index and close are always
     * enabled.
     */
    private void renderNavigation(PoseStack poseStack, int mouseX, int mouseY) {
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_157456_(0, BUTTON_TEXTURE);

        int previousX = this.leftPos + 40;
        int nextX = this.leftPos + BOOK_WIDTH - 72;
        int homeX = this.leftPos + 220;
        int closeX = this.leftPos + 260;
        int buttonY = this.topPos + 224;

        this.renderNavigationButton(poseStack, mouseX, mouseY, previousX, buttonY, 0, this.canGoPrevious());
        this.renderNavigationButton(poseStack, mouseX, mouseY, nextX, buttonY, 32, this.canGoNext());
        this.renderNavigationButton(poseStack, mouseX, mouseY, homeX, buttonY, 64, true);
        this.renderNavigationButton(poseStack, mouseX, mouseY, closeX, buttonY, 96, true);
    }

    /**
     * Hover counts only when the button is enabled, so a disabled button never shows its hovered
     * frame. The hit area is 32 by 24, but the drawn frame is 32 by 20, so the bottom 4 pixels of
     * the hit area have nothing drawn in them.
     */
    private void renderNavigationButton(PoseStack poseStack, int mouseX, int mouseY, int x, int y, int textureU, boolean enabled) {
        boolean hovered = enabled && this.isInside(mouseX, mouseY, x, y, 32, 24);
        int textureV = hovered ? 28 : 4;
        // A disabled button is drawn with the first three multiplier values at 0.45. The call
        // after the draw resets all four to 1.0, so later draws in the frame are not dimmed.
        RenderSystem.m_157429_(enabled ? 1.0F : 0.45F, enabled ? 1.0F : 0.45F, enabled ? 1.0F : 0.45F, 1.0F);
        this.m_93133_(poseStack, x, y, textureU, textureV, 32, 20, 128, 64);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * The tab loop returns on its first match, so at most one tooltip is drawn per frame. The
     * button tooltips do not check canGoPrevious or canGoNext, so Previous Page still appears on
     * spread 0 even though that button is disabled.
     */
    private void renderTooltips(PoseStack poseStack, int mouseX, int mouseY) {
        Chapter[] chapters = Chapter.values();
        for (int i = 0; i < chapters.length; i++) {
            int x = this.getTabX(i);
            int y = this.getTabY(i);
            if (this.isInside(mouseX, mouseY, x, y, TAB_SIZE, TAB_SIZE)) {
                this.m_96602_(poseStack, Component.m_237113_(chapters[i].title), mouseX, mouseY);
                return;
            }
        }

        int buttonY = this.topPos + 224;
        if (this.isInside(mouseX, mouseY, this.leftPos + 40, buttonY, 32, 24)) {
            this.m_96602_(poseStack, Component.m_237113_("Previous Page"), mouseX, mouseY);
        } else if (this.isInside(mouseX, mouseY, this.leftPos + BOOK_WIDTH - 72, buttonY, 32, 24)) {
            this.m_96602_(poseStack, Component.m_237113_("Next Page"), mouseX, mouseY);
        } else if (this.isInside(mouseX, mouseY, this.leftPos + 220, buttonY, 32, 24)) {
            this.m_96602_(poseStack, Component.m_237113_("Index"), mouseX, mouseY);
        } else if (this.isInside(mouseX, mouseY, this.leftPos + 260, buttonY, 32, 24)) {
            this.m_96602_(poseStack, Component.m_237113_("Close"), mouseX, mouseY);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0) return super.m_6375_(mouseX, mouseY, button);

        Chapter[] chapters = Chapter.values();
        for (int i = 0; i < chapters.length; i++) {
            int x = this.getTabX(i);
            int y = this.getTabY(i);
            if (this.isInside(mouseX, mouseY, x, y, TAB_SIZE, TAB_SIZE)) {
                // Setting the chapter and resetting spread together keeps spread in range. Without
                // the reset, leaving RECIPES at spread 17 for VONGOLA (1 spread) would show pages
                // 35 and 36 with blank bodies, and previous would be enabled.
                this.chapter = chapters[i];
                this.spread = 0;
                return true;
            }
        }

        int buttonY = this.topPos + 224;
        if (this.isInside(mouseX, mouseY, this.leftPos + 40, buttonY, 32, 24)) {
            // The click is consumed and returns true even when the button is disabled, so a press
            // on a greyed-out arrow never reaches the Screen version.
            if (this.canGoPrevious()) this.spread--;
            return true;
        }
        if (this.isInside(mouseX, mouseY, this.leftPos + BOOK_WIDTH - 72, buttonY, 32, 24)) {
            if (this.canGoNext()) this.spread++;
            return true;
        }
        if (this.isInside(mouseX, mouseY, this.leftPos + 220, buttonY, 32, 24)) {
            // The index button always returns to the first spread of GETTING_STARTED, not to the
            // directory page in CONTROLS.
            this.chapter = Chapter.GETTING_STARTED;
            this.spread = 0;
            return true;
        }
        if (this.isInside(mouseX, mouseY, this.leftPos + 260, buttonY, 32, 24)) {
            // The close button calls m_7379_ and then reports the click as handled.
            this.m_7379_();
            return true;
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    private boolean canGoPrevious() {
        // Previous is allowed whenever spread is above 0, in any chapter.
        return this.spread > 0;
    }

    private boolean canGoNext() {
        // Next is allowed while spread is below spreads - 1. With RECIPES (18) it works up to
        // spread 16, which moves to the last index 17. With VONGOLA or MARE (1) it is never
        // allowed.
        return this.spread < this.chapter.spreads - 1;
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open test: the left and top edges are inside, the right and bottom edges are not. A
        // tab at x = 148 covers mouse x from 148 up to but not including 180, so a mouse x of
        // 179.9 still hits it. The double parameters accept both the int mouse position from
        // drawing and the double position from clicks.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    public boolean m_7043_() {
        // Overrides the Screen method with a constant false.
        return false;
    }

    private void drawParagraph(PoseStack poseStack, String text, int x, int y, int maxWidth) {
        // Wraps the text at maxWidth in TEXT_COLOR. Every call in this class passes 180, which
        // fits both columns: the left spans leftPos + 40 to + 220 and the right leftPos + 286 to +
        // 466.
        this.f_96547_.m_92857_(Component.m_237113_(text), x, y, maxWidth, TEXT_COLOR);
    }

    /**
     * Repeats the shader, multiplier and texture setup that renderBook uses, because the page
     * content drawn before it may leave another texture bound. It then copies a size by size
     * square from the image's top-left corner.
     */
    private void renderRainArtwork(PoseStack poseStack, ResourceLocation texture, int x, int y, int size) {
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_157456_(0, texture);
        this.m_93133_(poseStack, x, y, 0, 0, size, size, 32, 32);
    }

    private ItemStack guidebookItem(String id) {
        // Resolves the id in the vongolafamily namespace through the Forge item registry on every
        // call, which means every frame for the pages that use it. A null result or Items.f_41852_
        // both select ItemStack.f_41583_; otherwise the method builds a new stack of that item.
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_214293_("vongolafamily", id));
        return item == null || item == Items.f_41852_ ? ItemStack.f_41583_ : new ItemStack(item);
    }

    private ItemStack rainRecipeItem(String id) {
        // Same lookup and fallback as guidebookItem. The Rain crest, hilt and longsword entries on
        // the recipe pages call this one.
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_214293_("vongolafamily", id));
        return item == null || item == Items.f_41852_ ? ItemStack.f_41583_ : new ItemStack(item);
    }

    private ItemStack waterPotion() {
        // Builds a fresh stack on each call and writes the string tag Potion = minecraft:water
        // into the compound returned by m_41784_. Because each call builds a new stack, editing
        // one grid's stack does not affect another.
        ItemStack stack = new ItemStack(Items.f_42589_);
        stack.m_41784_().m_128359_("Potion", "minecraft:water");
        return stack;
    }

    /**
     * Draws a 3 by 3 grid with 18-pixel steps, an arrow and a result slot. ingredients must have
     * three rows of at least three entries, or the indexing throws. A null or m_41619_ ingredient
     * draws only its empty frame, while result is always passed to the item renderer without any
     * check.
     */
    private void renderRecipe(PoseStack poseStack, int x, int y, ItemStack[][] ingredients, ItemStack result) {
        Minecraft minecraft = Minecraft.m_91087_();
        int slotSize = 18;

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                int slotX = x + column * slotSize;
                int slotY = y + row * slotSize;

                // Each slot is a 17-pixel square in the dark frame colour with a square inset by
                // one pixel in the light fill on top, leaving a 1-pixel border. Both colours carry
                // an explicit 0xFF alpha byte.
                m_93172_(poseStack, slotX, slotY, slotX + 17, slotY + 17, 0xFF6B4A32);
                m_93172_(poseStack, slotX + 1, slotY + 1, slotX + 16, slotY + 16, 0xFFE7D5A8);

                ItemStack stack = ingredients[row][column];
                if (stack != null && !stack.m_41619_()) {
                    minecraft.m_91291_().m_115203_(stack, slotX, slotY);
                }
            }
        }

        // The arrow sits 8 pixels right of the grid's edge at x + 53. Its y + 22 falls inside the
        // middle row, which spans y + 18 to y + 35.
        int arrowX = x + 61;
        int arrowY = y + 22;
        this.drawPlainString(poseStack, "->", arrowX, arrowY, HEADER_COLOR);

        // The result box lines up with the middle row at y + 18. It is 19 pixels wide, 2 wider
        // than an ingredient slot, and its light fill uses a different colour to set it apart.
        int resultX = x + 82;
        int resultY = y + 18;
        m_93172_(poseStack, resultX, resultY, resultX + 19, resultY + 19, 0xFF6B4A32);
        m_93172_(poseStack, resultX + 1, resultY + 1, resultX + 18, resultY + 18, 0xFFF1D98C);
        minecraft.m_91291_().m_115203_(result, resultX + 1, resultY + 1);
        // Also passes the font, so text drawn over the result stack, such as the count of 4 on the
        // awakening pill, appears. The ingredient slots get no such pass.
        minecraft.m_91291_().m_115169_(this.f_96547_, result, resultX + 1, resultY + 1);
    }

    /**
     * Header at y and grid at y + 15, 3 pixels tighter than the y + 18 used on single-recipe
     * pages, so that two entries 82 pixels apart fit on one page.
     */
    private void renderBoxRecipeEntry(PoseStack poseStack,
                                      int x,
                                      int y,
                                      String title,
                                      ItemStack[][] ingredients,
                                      ItemStack result) {
        this.drawSectionHeader(poseStack, title, x, y);
        this.renderRecipe(poseStack, x + 5, y + 15, ingredients, result);
    }

    private void renderMareRecipePage(PoseStack poseStack,
                                      int x,
                                      int y,
                                      String title,
                                      ItemStack[][] ingredients,
                                      ItemStack result) {
        this.drawSectionHeader(poseStack, title, x, y);
        this.renderRecipe(poseStack, x + 5, y + 20, ingredients, result);
    }

    /**
     * Draws the ring-half icon at x, y. The text block starts 20 pixels to the right: the name
     * plus " Ring Half" on the first line in HEADER_COLOR, and the location with the chance in
     * parentheses 9 pixels lower in TEXT_COLOR.
     */
    private void renderRingLocationEntry(PoseStack poseStack,
                                         ItemStack ringHalf,
                                         String flame,
                                         String location,
                                         String chance,
                                         int x,
                                         int y) {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91291_().m_115203_(ringHalf, x, y);
        this.drawPlainString(poseStack, flame + " Ring Half", x + 20, y, HEADER_COLOR);
        this.drawPlainString(poseStack, location + " (" + chance + ")", x + 20, y + 9, TEXT_COLOR);
    }

    private void renderRingCombination(PoseStack poseStack,
                                       int x,
                                       int y,
                                       ItemStack halfRing,
                                       ItemStack fullRing) {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91291_().m_115203_(halfRing, x, y);
        this.drawPlainString(poseStack, "+", x + 24, y + 4, HEADER_COLOR);
        minecraft.m_91291_().m_115203_(halfRing, x + 38, y);
        this.drawPlainString(poseStack, "->", x + 62, y + 4, HEADER_COLOR);
        minecraft.m_91291_().m_115203_(fullRing, x + 84, y);
    }

    /**
     * The swatch spans x to x + 7 and y + 2 to y + 9, so it sits slightly below the text top.
     * OR-ing 0xFF000000 makes a 24-bit colour opaque; for example 0xFFA500 becomes 0xFFFFA500. The
     * property text then starts right after the flame name's measured width.
     */
    private void drawFlameEntry(PoseStack poseStack, String flame, String property, int flameColor, int x, int y) {
        m_93172_(poseStack, x, y + 2, x + 7, y + 9, 0xFF000000 | flameColor);
        this.drawPlainString(poseStack, flame, x + 12, y, HEADER_COLOR);
        this.drawPlainString(poseStack, ": " + property, x + 12 + this.f_96547_.m_92895_(flame), y, TEXT_COLOR);
    }

    /**
     * The ": " separator is part of the detail string, so the label and detail touch without any
     * gap, e.g. Hyper Will: Level 10+ Required.
     */
    private void drawProgressionLine(PoseStack poseStack, String label, String detail, int x, int y) {
        this.drawPlainString(poseStack, label, x, y, HEADER_COLOR);
        int labelWidth = this.f_96547_.m_92895_(label);
        this.drawPlainString(poseStack, ": " + detail, x + labelWidth, y, TEXT_COLOR);
    }

    /**
     * The action is drawn in TEXT_COLOR and the bracketed key in KEYBIND_COLOR at the fixed x +
     * 120. An action wider than 120 pixels would overlap its key.
     */
    private void drawControlLine(PoseStack poseStack, String action, String key, int x, int y) {
        this.drawPlainString(poseStack, action, x, y, TEXT_COLOR);
        this.drawPlainString(poseStack, "[" + key + "]", x + 120, y, KEYBIND_COLOR);
    }
}
