/*
 * Client-side container screen for a ranch block that takes two party Pokémon as parents, shows
 * their expected egg and lets the player claim a finished egg. The Pixelmon party sidebar is drawn
 * to the left of the main image, and clicks on it are forwarded to an InventoryPixelmon helper
 * that holds the current party selection. Clicking a parent square while a party slot is selected
 * sends a numbered button press to the server through the game mode. Rendering draws the main
 * texture, parent sprites, three info rows and a side panel; the panelView field picks the panel
 * content, info-row clicks set it and containerTick resets it when its subject disappears. After
 * clicks the carried stack is copied between this menu and the player's inventory menu, and some
 * results are drawn early by writing a Pokémon copy into the client party storage.
 */
package br.com.solviren.pixelblockranch.client.screen;

import br.com.solviren.pixelblockranch.block.PixelBlockRanchBlock;
import br.com.solviren.pixelblockranch.block.entity.PixelBlockRanchBlockEntity;
import br.com.solviren.pixelblockranch.block.entity.RanchPokemonSlot;
import br.com.solviren.pixelblockranch.breeding.LegacyEggPreview;
import br.com.solviren.pixelblockranch.menu.PixelBlockRanchMenu;
import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchBreedingDisplay;
import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchBreedingService;
import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchEnvironmentEvaluator;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.PokemonFactory;
import com.pixelmonmod.pixelmon.api.pokemon.species.gender.Gender;
import com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType;
import com.pixelmonmod.pixelmon.api.storage.PartyStorage;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StoragePosition;
import com.pixelmonmod.pixelmon.client.gui.Resources;
import com.pixelmonmod.pixelmon.client.gui.inventory.InventoryPixelmon;
import com.pixelmonmod.pixelmon.client.gui.inventory.InventoryPixelmonBase;
import com.pixelmonmod.pixelmon.client.storage.ClientStorageManager;
import com.pixelmonmod.pixelmon.items.IsiHourglassItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class PixelBlockRanchScreen extends EffectRenderingInventoryScreen<PixelBlockRanchMenu> implements InventoryPixelmonBase {
    /**
     * Background texture taken from the pixelmon namespace, blitted from its top-left corner at
     * imageWidth by imageHeight.
     */
    private static final ResourceLocation GUI_LOCATION = ResourceLocation.fromNamespaceAndPath("pixelmon", "textures/gui/daycare/inventory.png");
    /**
     * Looked up in the item registry every time the egg icon is needed; if nothing is registered
     * under this id, the egg icon is simply not drawn.
     */
    private static final ResourceLocation PIXELMON_EGG_ITEM_ID = ResourceLocation.fromNamespaceAndPath("pixelmon", "pokemon_egg");
    /**
     * The egg progress bar is at most 81 px wide and 4 px tall, sits 2 px above the bottom of the
     * egg row's selection box, keeps 4 px from the icon and the time text, and is skipped entirely
     * when fewer than 8 px are free.
     */
    private static final int DAYCARE_PROGRESS_BAR_TEXTURE_WIDTH = 81;
    private static final int DAYCARE_PROGRESS_BAR_RENDER_HEIGHT = 4;
    private static final int DAYCARE_PROGRESS_BAR_BOTTOM_PADDING = 2;
    private static final int DAYCARE_PROGRESS_BAR_HORIZONTAL_GAP = 4;
    private static final int DAYCARE_PROGRESS_BAR_MIN_WIDTH = 8;
    private static final Component SCREEN_TITLE = Component.translatable("gui.pixelblockranch.ranch.title");
    /**
     * Also used by getGUILeft, which centres this width on the screen.
     */
    private static final int GUI_WIDTH = 176;
    private static final int GUI_HEIGHT = 166;
    private static final int PARTY_SLOT_COUNT = 6;
    /**
     * The sidebar's left edge is 80 px left of leftPos and it is centred on the screen height
     * (height / 2 - 83, half of 166), not on topPos; render and shouldDelegateToPixelmonSidebar
     * both use this formula.
     */
    private static final int PIXELMON_SIDEBAR_X_OFFSET = -80;
    private static final int PIXELMON_SIDEBAR_WIDTH = 90;
    private static final int PIXELMON_SIDEBAR_HEIGHT = 166;
    /**
     * Used only to hit-test party held-item squares: party slot n has its 16 px square at x =
     * leftPos - 34 + 19 = leftPos - 15 and y = height / 2 - 75 + 18n.
     */
    private static final int PIXELMON_PARTY_SLOT_X_OFFSET = -34;
    private static final int PIXELMON_PARTY_SLOT_Y_OFFSET = -75;
    private static final int PIXELMON_PARTY_SLOT_STEP = 18;
    private static final int PIXELMON_HELD_ITEM_X_OFFSET = 19;
    private static final int PIXELMON_SLOT_SIZE = 16;
    private static final int TITLE_X = 10;
    private static final int TITLE_Y = 6;
    private static final int PARENT_ONE_X = 15;
    private static final int PARENT_TWO_X = 35;
    private static final int PARENT_Y = 46;
    private static final int EGG_PREVIEW_X = 16;
    private static final int EGG_PREVIEW_Y = 12;
    private static final int EGG_PREVIEW_SIZE = 32;
    private static final int STATUS_ICON_X = 34;
    private static final int STATUS_ICON_Y = 65;
    private static final int CLAIM_EGG_X = 17;
    private static final int CLAIM_EGG_Y = 119;
    private static final int INFO_ROW_X = 82;
    private static final int INFO_ROW_ICON_X = 60;
    private static final int INFO_ROW_MAX_WIDTH = 68;
    /**
     * Text y of the three info rows, indexed 0 = parent one, 1 = parent two, 2 = egg; the hitbox
     * and selection arrays below use the same index, and each hitbox is a little larger than the
     * drawn highlight.
     */
    private static final int[] INFO_ROW_Y = new int[]{20, 40, 55};
    private static final int EGG_PROGRESS_ICON_Y_OFFSET = -4;
    private static final int[] INFO_ROW_HITBOX_X = new int[]{59, 59, 59};
    private static final int[] INFO_ROW_HITBOX_Y = new int[]{13, 33, 52};
    private static final int[] INFO_ROW_HITBOX_WIDTH = new int[]{110, 110, 110};
    private static final int[] INFO_ROW_HITBOX_HEIGHT = new int[]{20, 19, 19};
    private static final int[] INFO_ROW_SELECTION_X = new int[]{60, 60, 60};
    private static final int[] INFO_ROW_SELECTION_Y = new int[]{15, 34, 53};
    private static final int[] INFO_ROW_SELECTION_WIDTH = new int[]{107, 107, 107};
    private static final int[] INFO_ROW_SELECTION_HEIGHT = new int[]{17, 17, 17};
    /**
     * The side panel is 110 by 166 px and is placed 6 px to the right of the main image, or to its
     * left when the screen is too narrow (see getPanelX).
     */
    private static final int PANEL_WIDTH = 110;
    private static final int PANEL_HEIGHT = 166;
    private static final int PANEL_GAP = 6;
    private static final int PANEL_INSET = 8;
    private static final int PANEL_PAIR_Y = 18;
    private static final int PANEL_STATUS_Y = 32;
    private static final int PANEL_PARENT_ONE_Y = 50;
    private static final int PANEL_PARENT_TWO_Y = 67;
    private static final int PANEL_GRID_LABEL_Y = 88;
    private static final int PANEL_GRID_Y = 99;
    /**
     * A 9 by 9 environment grid of 5 px cells with 1 px gaps covers 9 * 5 + 8 * 1 = 53 px on each
     * side.
     */
    private static final int GRID_SIZE = 9;
    private static final int GRID_CELL_SIZE = 5;
    private static final int GRID_CELL_GAP = 1;
    private static final int PANEL_DETAIL_NAME_Y = 20;
    private static final int PANEL_DETAIL_LINE_ONE_Y = 34;
    private static final int PANEL_DETAIL_LINE_TWO_Y = 46;
    private static final int PANEL_DETAIL_LINE_THREE_Y = 58;
    private static final int PANEL_IV_HEADER_Y = 76;
    private static final int PANEL_IV_START_Y = 90;
    private static final int PANEL_IV_LINE_GAP = 11;
    /**
     * Opaque ARGB colour for preview values marked highlighted; the info-row selection fill uses
     * the same RGB at low alpha.
     */
    private static final int PANEL_HIGHLIGHT = 0xFF76D07E;
    private static final int PANEL_GENDER_GAP = 4;

    /**
     * Owns the party sidebar and its selection; getSelectedPartySlot and clearPartySelection read
     * and reset that selection through it.
     */
    private final InventoryPixelmon<PixelBlockRanchScreen> pixelmonInventory;

    /**
     * The next five fields form the child-preview cache used by getDisplayedPreviewPokemon: the
     * parent UUIDs and held items it was computed for, and the result.
     */
    @Nullable
    private UUID previewParentOneId;
    @Nullable
    private UUID previewParentTwoId;
    @Nullable
    private Item previewParentOneItem;
    @Nullable
    private Item previewParentTwoItem;
    @Nullable
    private Pokemon previewChild;
    /**
     * Chooses which side panel is drawn; it starts as SUMMARY and is reset to SUMMARY by init, by
     * normalizePanelView and by most left clicks.
     */
    private PanelView panelView = PanelView.SUMMARY;

    /**
     * inventoryLabelY is set far below the 166 px image, and the sidebar helper gets this screen
     * as its host.
     */
    public PixelBlockRanchScreen(PixelBlockRanchMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
        this.inventoryLabelY = 1000;
        this.titleLabelX = TITLE_X;
        this.titleLabelY = TITLE_Y;
        this.pixelmonInventory = new InventoryPixelmon<>(this, 42);
    }

    @Override
    protected void init() {
        // super.init runs first so leftPos and topPos are computed before the sidebar lays itself
        // out against them; the panel view is reset on every init, including resizes.
        super.init();
        this.panelView = PanelView.SUMMARY;
        this.pixelmonInventory.initGui();
    }

    @Override
    public void removed() {
        // The carried stack is emptied on both this menu and the player's inventory menu before
        // the screen closes.
        this.clearClientCarriedState();
        super.removed();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Runs each tick so a parent or egg panel whose subject was removed falls back to the
        // summary before the next render.
        this.normalizePanelView();
        this.pixelmonInventory.tick();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws renderBg and the slots first; the sidebar background and the sidebar
        // itself are drawn over that, and tooltips come last so they sit on top.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.blit(Resources.pixelmonOverlayExtended2, this.leftPos + PIXELMON_SIDEBAR_X_OFFSET, this.height / 2 - 83, 0, 0, PIXELMON_SIDEBAR_WIDTH, PIXELMON_SIDEBAR_HEIGHT);
        this.pixelmonInventory.drawGuiContainerBackgroundLayer(guiGraphics, partialTick, mouseX, mouseY);
        this.pixelmonInventory.render(guiGraphics, mouseX, mouseY, partialTick);
        // This screen's own tooltips win; the standard slot tooltip is shown only when none of
        // them claimed the mouse position.
        if (!this.renderHoverTooltip(guiGraphics, mouseX, mouseY)) {
            super.renderTooltip(guiGraphics, mouseX, mouseY);
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Everything in this pass is drawn in a fixed order: texture, parent sprites, preview
        // sprite, status icon, highlights over empty parent squares, the two parent rows, the egg
        // row and finally the side panel.
        guiGraphics.blit(
                GUI_LOCATION,
                this.leftPos,
                this.topPos,
                0,
                0,
                this.imageWidth,
                this.imageHeight
        );
        this.drawParentSprites(guiGraphics);
        this.drawPreview(guiGraphics);
        this.drawEggState(guiGraphics);
        this.drawParentSelectionState(guiGraphics, 0);
        this.drawParentSelectionState(guiGraphics, 1);
        // Parent names are cut to the row width by buildRowText; the boolean picks a darker text
        // colour when that parent is present.
        this.drawInfoRow(guiGraphics, 0, this.buildRowText("P1", this.menu.getParentName(0)), this.menu.hasParentOne());
        this.drawInfoRow(guiGraphics, 1, this.buildRowText("P2", this.menu.getParentName(1)), this.menu.hasParentTwo());
        this.drawProgressRow(guiGraphics);
        this.drawLegacyPanel(guiGraphics);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Only the title is drawn; no player inventory label is drawn here.
        guiGraphics.drawString(this.font, SCREEN_TITLE, this.titleLabelX, this.titleLabelY, 0x404040, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Checked first so that, while an Isi hourglass is carried and both parents are set
        // without an egg, a left click anywhere on the egg areas uses the hourglass instead of
        // claiming or inspecting.
        if (button == 0 && this.shouldUseHourglassOnClick(mouseX, mouseY)) {
            boolean handled = this.handleHourglassClick();
            this.syncCarriedToPixelmonInventoryMenu();
            return handled;
        }
        // Any click inside the sidebar rectangle is consumed here and never reaches the ranch
        // controls below.
        if (this.shouldDelegateToPixelmonSidebar(mouseX, mouseY)) {
            // Clicks on a party member's held-item square are swallowed without reaching the
            // sidebar, so party members' held items cannot be changed from this screen.
            if (this.isPixelmonHeldItemArea(mouseX, mouseY)) {
                this.syncCarriedToPixelmonInventoryMenu();
                return true;
            }
            // The carried stack is pushed to the inventory menu before the sidebar handles the
            // click and read back afterwards, so whatever the sidebar did to the inventory menu's
            // carried stack is mirrored into this menu.
            this.syncCarriedToPixelmonInventoryMenu();
            this.pixelmonInventory.mouseClicked(mouseX, mouseY, button);
            this.syncCarriedFromPixelmonInventoryMenu();
            return true;
        }
        // A claim needs an egg and a click on the status icon, the preview sprite, the egg row
        // icon or the 19 px claim square.
        if (button == 0 && this.menu.hasEgg() && this.isEggClaimClickArea(mouseX, mouseY)) {
            boolean handled = this.handleEggClaimClick();
            this.syncCarriedToPixelmonInventoryMenu();
            return handled;
        }
        // The held-item icon lies inside the info-row hitbox (icon x 60 to 76 within hitbox x 59
        // to 169), so it is tested before getClickedInfoRowPanelView or the click would only
        // switch the panel.
        if (button == 0 && this.menu.hasParentOne() && this.isInfoRowIconHovered(mouseX, mouseY, 0)) {
            this.press(PixelBlockRanchMenu.BUTTON_PARENT_ONE_HELD_ITEM);
            this.syncCarriedToPixelmonInventoryMenu();
            return true;
        }
        if (button == 0 && this.menu.hasParentTwo() && this.isInfoRowIconHovered(mouseX, mouseY, 1)) {
            this.press(PixelBlockRanchMenu.BUTTON_PARENT_TWO_HELD_ITEM);
            this.syncCarriedToPixelmonInventoryMenu();
            return true;
        }
        // Rows whose subject is missing return null from getClickedInfoRowPanelView, so clicking
        // an empty parent row does not switch the panel.
        if (button == 0) {
            PanelView clickedView = this.getClickedInfoRowPanelView(mouseX, mouseY);
            if (clickedView != null) {
                this.panelView = clickedView;
                this.syncCarriedToPixelmonInventoryMenu();
                return true;
            }
            // Any other left click resets the side panel to the summary and then still falls
            // through to the slot handlers below.
            this.panelView = PanelView.SUMMARY;
        }
        // Parent squares are 16 by 16 (32 >> 1) at (15, 46) and (35, 46) from the image corner.
        if (button == 0 && this.isWithin(mouseX, mouseY, this.leftPos + PARENT_ONE_X, this.topPos + PARENT_Y, EGG_PREVIEW_SIZE >> 1, EGG_PREVIEW_SIZE >> 1)) {
            boolean handled = this.handleParentSlotClick(0);
            this.syncCarriedToPixelmonInventoryMenu();
            return handled;
        }
        if (button == 0 && this.isWithin(mouseX, mouseY, this.leftPos + PARENT_TWO_X, this.topPos + PARENT_Y, EGG_PREVIEW_SIZE >> 1, EGG_PREVIEW_SIZE >> 1)) {
            boolean handled = this.handleParentSlotClick(1);
            this.syncCarriedToPixelmonInventoryMenu();
            return handled;
        }
        // Every path ends by copying this menu's carried stack to the inventory menu so the two
        // stay aligned.
        boolean handled = super.mouseClicked(mouseX, mouseY, button);
        this.syncCarriedToPixelmonInventoryMenu();
        return handled;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Releases over the sidebar return false without reaching the container screen, matching
        // the clicks that were diverted there.
        if (this.shouldDelegateToPixelmonSidebar(mouseX, mouseY)) {
            return false;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    // Button ids: 1/2 return a parent, 100+slot / 200+slot place a party slot as parent one / two.
    private boolean handleParentSlotClick(int slot) {
        // Read up front although only the add path below uses it.
        int selectedPartySlot = this.getSelectedPartySlot();

        // A filled square is always a remove, whatever is selected; press only sends a packet, so
        // the client-side ranch still holds the parent when previewParentReturn reads it right
        // after.
        if (slot == 0 && this.menu.hasParentOne()) {
            this.press(PixelBlockRanchMenu.BUTTON_REMOVE_PARENT_ONE);
            this.previewParentReturn(slot);
            return true;
        }

        if (slot == 1 && this.menu.hasParentTwo()) {
            this.press(PixelBlockRanchMenu.BUTTON_REMOVE_PARENT_TWO);
            this.previewParentReturn(slot);
            return true;
        }

        // Adding needs no egg, a free parent slot and a selected, breedable party member;
        // otherwise false is returned and the click does not fall through to super.mouseClicked.
        if (!this.hasRoomForParent() || !this.isValidPartySelection(selectedPartySlot)) {
            return false;
        }

        // The selected party index is added to the base for the target parent, so party slot 3
        // placed as parent two sends BUTTON_ADD_PARENT_TWO_PARTY_SLOT_BASE + 3.
        int buttonId = slot == 0
                ? PixelBlockRanchMenu.BUTTON_ADD_PARENT_ONE_PARTY_SLOT_BASE + selectedPartySlot
                : PixelBlockRanchMenu.BUTTON_ADD_PARENT_TWO_PARTY_SLOT_BASE + selectedPartySlot;
        this.press(buttonId);
        // Dropping the selection removes the yellow highlight and the "set parent" tooltip at
        // once.
        this.clearPartySelection();
        return true;
    }

    private boolean handleHourglassClick() {
        // Always reports the click as handled; whether the hourglass has any effect is decided on
        // the server.
        this.press(PixelBlockRanchMenu.BUTTON_USE_HOURGLASS);
        return true;
    }

    /**
     * Does nothing when the client or its game mode is missing; every ranch action goes through
     * here as a container button click on this menu's id.
     */
    private void press(int buttonId) {
        if (this.minecraft != null && this.minecraft.gameMode != null) {
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, buttonId);
        }
    }

    /**
     * Sends the claim, then shows the egg in the party at once via previewEggClaim, which reads
     * the egg still held by the client-side ranch.
     */
    private boolean handleEggClaimClick() {
        this.press(PixelBlockRanchMenu.BUTTON_CLAIM_EGG);
        this.previewEggClaim();
        this.clearPartySelection();
        return true;
    }

    private void drawPreview(GuiGraphics guiGraphics) {
        // The ready egg when one exists, otherwise the cached child preview; nothing is drawn
        // without either or without a sprite.
        Pokemon previewPokemon = this.getDisplayedPreviewPokemon();
        ResourceLocation sprite = previewPokemon == null ? null : previewPokemon.getSprite();
        if (sprite == null) {
            return;
        }

        // The whole sprite texture is scaled into a 32 by 32 box.
        guiGraphics.blit(sprite, this.leftPos + EGG_PREVIEW_X, this.topPos + EGG_PREVIEW_Y, 0F, 0F, EGG_PREVIEW_SIZE, EGG_PREVIEW_SIZE, EGG_PREVIEW_SIZE, EGG_PREVIEW_SIZE);
    }

    private void drawParentSprites(GuiGraphics guiGraphics) {
        this.drawParentSprite(guiGraphics, 0, this.leftPos + PARENT_ONE_X, this.topPos + PARENT_Y);
        this.drawParentSprite(guiGraphics, 1, this.leftPos + PARENT_TWO_X, this.topPos + PARENT_Y);
    }

    private void drawParentSprite(GuiGraphics guiGraphics, int slot, int x, int y) {
        // A null sprite from the menu leaves the square empty; present parents are drawn at 16 by
        // 16.
        ResourceLocation sprite = this.menu.getParentSprite(slot);
        if (sprite == null) {
            return;
        }
        guiGraphics.blit(sprite, x, y, 0F, 0F, EGG_PREVIEW_SIZE >> 1, EGG_PREVIEW_SIZE >> 1, EGG_PREVIEW_SIZE >> 1, EGG_PREVIEW_SIZE >> 1);
    }

    private void drawEggState(GuiGraphics guiGraphics) {
        // Shows a tick whenever a preview (ready egg or computed child) exists, and a no-entry
        // icon otherwise.
        ResourceLocation icon = this.getDisplayedPreviewPokemon() != null ? Resources.TICK : Resources.NO_ENTRY;
        guiGraphics.blit(icon, this.leftPos + STATUS_ICON_X, this.topPos + STATUS_ICON_Y, 0F, 0F, EGG_PREVIEW_SIZE >> 1, EGG_PREVIEW_SIZE >> 1, EGG_PREVIEW_SIZE >> 1, EGG_PREVIEW_SIZE >> 1);
    }

    private void drawParentSelectionState(GuiGraphics guiGraphics, int slot) {
        // The translucent yellow fill marks only empty parent squares, and only while a breedable
        // party member is selected, showing where a click would place it.
        if (!this.isValidPartySelection(this.getSelectedPartySlot())) {
            return;
        }

        boolean filled = slot == 0 ? this.menu.hasParentOne() : this.menu.hasParentTwo();
        if (filled) {
            return;
        }

        int x = this.leftPos + (slot == 0 ? PARENT_ONE_X : PARENT_TWO_X);
        int y = this.topPos + PARENT_Y;
        guiGraphics.fill(x, y, x + (EGG_PREVIEW_SIZE >> 1), y + (EGG_PREVIEW_SIZE >> 1), 0x66FFF39A);
    }

    private void drawInfoRow(GuiGraphics guiGraphics, int row, Component text, boolean active) {
        int x = this.leftPos + INFO_ROW_X;
        int y = this.topPos + INFO_ROW_Y[row];
        // Present parents get dark text and empty rows grey; the selection fill and held-item icon
        // are drawn before the text so the text stays on top.
        int color = active ? 0x2D2D2D : 0x5A5A5A;

        this.drawInfoRowSelection(guiGraphics, row, row == 0 ? PanelView.PARENT_ONE : PanelView.PARENT_TWO);
        this.drawInfoRowIcon(guiGraphics, row);
        guiGraphics.drawString(this.font, text, x, y, color, false);
    }

    private void drawProgressRow(GuiGraphics guiGraphics) {
        int x = this.leftPos + INFO_ROW_X;
        int y = this.topPos + INFO_ROW_Y[2];
        // The egg row reuses the selection box as its layout: the time label is right-aligned 4 px
        // inside it and the bar takes the space left of that label.
        InfoRowBounds bounds = this.getInfoRowSelectionBounds(2);
        String remainingTimeLabel = this.getRemainingStatusLabel();
        // For example, with a selection box from leftPos + 60 to leftPos + 167 and a label 30 px
        // wide, timeX is leftPos + 133.
        int timeX = bounds.right() - this.font.width(remainingTimeLabel) - 4;
        InfoRowBounds progressBarBounds = this.getEggProgressBarBounds(bounds, timeX);

        this.drawInfoRowSelection(guiGraphics, 2, PanelView.EGG);
        this.drawEggProgressIcon(guiGraphics, y);
        this.drawNativeEggProgressBar(guiGraphics, progressBarBounds);
        guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.egg"), x, y, 0x2D2D2D, false);
        guiGraphics.drawString(this.font, Component.literal(remainingTimeLabel), timeX, y, 0x2D2D2D, false);
    }

    private InfoRowBounds getEggProgressBarBounds(InfoRowBounds rowBounds, int timeX) {
        // The bar starts at the larger of the text x (leftPos + 82) and the icon's right edge plus
        // the gap (leftPos + 80), so leftPos + 82, and ends 4 px before timeX; with timeX at
        // leftPos + 133 that is 47 px, and a label pushed further left gives width 0.
        int iconRight = this.leftPos + INFO_ROW_ICON_X + 16;
        int barLeft = Math.max(this.leftPos + INFO_ROW_X, iconRight + DAYCARE_PROGRESS_BAR_HORIZONTAL_GAP);
        int barRight = Math.max(barLeft, timeX - DAYCARE_PROGRESS_BAR_HORIZONTAL_GAP);
        return new InfoRowBounds(barLeft, rowBounds.y(), Math.max(0, barRight - barLeft), rowBounds.height());
    }

    private void drawNativeEggProgressBar(GuiGraphics guiGraphics, InfoRowBounds bounds) {
        // Widths over 81 are capped; with 47 px visible and progress 0.5 the filled part is
        // round(23.5) = 24 px, and progress outside 0 to 1 is clamped first.
        int visibleWidth = Math.min(DAYCARE_PROGRESS_BAR_TEXTURE_WIDTH, bounds.width());
        if (visibleWidth < DAYCARE_PROGRESS_BAR_MIN_WIDTH) {
            return;
        }

        int barX = bounds.x();
        int barY = bounds.bottom() - DAYCARE_PROGRESS_BAR_RENDER_HEIGHT - DAYCARE_PROGRESS_BAR_BOTTOM_PADDING;
        float progress = Math.max(0F, Math.min(1F, this.menu.getProgress()));
        int filledWidth = Math.round(visibleWidth * progress);
        int backgroundColor = 0xFF111111;
        int borderColor = 0xFF2A2A2A;
        int fillColor = 0xFF3E8E41;

        // A 1 px border is filled first, then the dark background, then the green fill over it.
        guiGraphics.fill(barX - 1, barY - 1, barX + visibleWidth + 1, barY + DAYCARE_PROGRESS_BAR_RENDER_HEIGHT + 1, borderColor);
        guiGraphics.fill(barX, barY, barX + visibleWidth, barY + DAYCARE_PROGRESS_BAR_RENDER_HEIGHT, backgroundColor);
        if (filledWidth > 0) {
            guiGraphics.fill(barX, barY, barX + filledWidth, barY + DAYCARE_PROGRESS_BAR_RENDER_HEIGHT, fillColor);
        }
    }

    private void drawEggProgressIcon(GuiGraphics guiGraphics, int rowY) {
        // No egg icon is shown when nothing can currently produce an egg.
        if (!this.shouldRenderEggProgressIcon()) {
            return;
        }

        int x = this.leftPos + INFO_ROW_ICON_X;
        int y = rowY + EGG_PROGRESS_ICON_Y_OFFSET;
        ItemStack eggStack = this.getPixelmonEggIconStack();
        if (!eggStack.isEmpty()) {
            guiGraphics.renderItem(eggStack, x, y);
        }
    }

    private boolean shouldRenderEggProgressIcon() {
        // && binds tighter than ||: an egg or active breeding alone is enough, otherwise both
        // parents must be set and able to breed.
        return this.menu.hasEgg()
                || this.menu.isBreedingActive()
                || this.menu.hasParentOne() && this.menu.hasParentTwo() && this.menu.canBreed();
    }

    private void drawLegacyPanel(GuiGraphics guiGraphics) {
        // The frame is always drawn; the contents come from panelView, and the default branch
        // draws nothing inside the frame.
        int panelX = this.getPanelX();
        int panelY = this.topPos;

        this.drawLegacyPanelFrame(guiGraphics, panelX, panelY);

        switch (this.panelView) {
            case SUMMARY -> this.drawLegacySummaryPanel(guiGraphics, panelX, panelY);
            case PARENT_ONE -> this.drawParentInspectorPanel(guiGraphics, panelX, panelY, 0, "P1");
            case PARENT_TWO -> this.drawParentInspectorPanel(guiGraphics, panelX, panelY, 1, "P2");
            case EGG -> this.drawEggInspectorPanel(guiGraphics, panelX, panelY);
            default -> {
            }
        }
    }

    private void drawLegacyPanelFrame(GuiGraphics guiGraphics, int panelX, int panelY) {
        // Outer dark rectangle, a slightly lighter inner fill, a faint light line along the top
        // inner edge and a dark line along the bottom inner edge.
        guiGraphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xE617120E);
        guiGraphics.fill(panelX + 1, panelY + 1, panelX + PANEL_WIDTH - 1, panelY + PANEL_HEIGHT - 1, 0xCC241E19);
        guiGraphics.fill(panelX + 1, panelY + 1, panelX + PANEL_WIDTH - 1, panelY + 2, 0x55FFF1C4);
        guiGraphics.fill(panelX + 1, panelY + PANEL_HEIGHT - 2, panelX + PANEL_WIDTH - 1, panelY + PANEL_HEIGHT - 1, 0x44000000);
    }

    private void drawLegacySummaryPanel(GuiGraphics guiGraphics, int panelX, int panelY) {
        // Title, pair strength, status, two parent rows, the grid label and the grid, with the
        // final label at a fixed y of 154 below the 53 px grid that starts at 99.
        guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.panel.title"), panelX + PANEL_INSET, panelY + 6, 0xF7E1B0, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.affinity", this.getPairLabel()), panelX + PANEL_INSET, panelY + PANEL_PAIR_Y, 0xD8D0C3, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.status", this.getRemainingStatusLabel()), panelX + PANEL_INSET, panelY + PANEL_STATUS_Y, 0xD8D0C3, false);

        this.drawParentPanelRow(guiGraphics, panelX, panelY + PANEL_PARENT_ONE_Y, 0, "P1");
        this.drawParentPanelRow(guiGraphics, panelX, panelY + PANEL_PARENT_TWO_Y, 1, "P2");

        guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.environment_grid"), panelX + PANEL_INSET, panelY + PANEL_GRID_LABEL_Y, 0xE8D6A3, false);
        this.drawEnvironmentGrid(guiGraphics, panelX + PANEL_INSET, panelY + PANEL_GRID_Y);

        guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.ranch_area"), panelX + PANEL_INSET, panelY + 154, 0xAAA093, false);
    }

    private void drawInfoRowSelection(GuiGraphics guiGraphics, int row, PanelView rowView) {
        // Only the row matching the current panel view gets the green translucent fill.
        if (this.panelView != rowView) {
            return;
        }

        InfoRowBounds bounds = this.getInfoRowSelectionBounds(row);
        guiGraphics.fill(bounds.x(), bounds.y(), bounds.right(), bounds.bottom(), 0x3376D07E);
    }

    private void drawInfoRowIcon(GuiGraphics guiGraphics, int row) {
        // Row 2 never has an icon here; the egg row's icon is drawn by drawEggProgressIcon.
        ItemStack iconStack = switch (row) {
            case 0 -> this.getParentHeldItemStack(0);
            case 1 -> this.getParentHeldItemStack(1);
            case 2 -> ItemStack.EMPTY;
            default -> ItemStack.EMPTY;
        };

        if (iconStack.isEmpty()) {
            return;
        }

        int x = this.leftPos + INFO_ROW_ICON_X;
        int y = this.topPos + INFO_ROW_Y[row] - 4;
        // Drawn 4 px above the text y so the 16 px item is roughly centred on the row text.
        guiGraphics.renderItem(iconStack, x, y);
    }

    private void drawParentInspectorPanel(GuiGraphics guiGraphics, int panelX, int panelY, int slot, String label) {
        // If the parent vanished before normalizePanelView ran on the next tick, the summary is
        // drawn instead of an empty inspector.
        Pokemon parent = this.getParentPokemon(slot);
        if (parent == null) {
            this.drawLegacySummaryPanel(guiGraphics, panelX, panelY);
            return;
        }

        int x = panelX + PANEL_INSET;
        int stage = PixelBlockRanchBreedingDisplay.stageFromEnvironmentStrengthHalfSteps(this.menu.getEnvironmentStrengthHalfSteps(slot));
        String genderIcon = this.getGenderIcon(parent);
        int genderWidth = genderIcon.isEmpty() ? 0 : this.font.width(genderIcon);
        // The name gets 86 px minus the gender glyph and its 4 px gap, and the glyph is placed
        // right after the fitted name's actual width.
        int nameWidth = Math.max(0, 86 - (genderWidth > 0 ? genderWidth + PANEL_GENDER_GAP : 0));
        String fittedName = this.fit(this.menu.getParentName(slot), nameWidth);

        guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.parent_inspect", label), x, panelY + 6, 0xF7E1B0, false);
        guiGraphics.drawString(this.font, Component.literal(fittedName), x, panelY + PANEL_DETAIL_NAME_Y, 0xEDE5D7, false);
        this.drawGenderIcon(guiGraphics, parent, x + this.font.width(fittedName) + PANEL_GENDER_GAP, panelY + PANEL_DETAIL_NAME_Y);
        guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.nature", this.fit(this.getParentNatureLabel(parent), 60)), x, panelY + PANEL_DETAIL_LINE_ONE_Y, 0xD8D0C3, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.environment_stage", this.menu.getEnvironmentScore(slot), this.getStageLabel(stage)), x, panelY + PANEL_DETAIL_LINE_TWO_Y, 0xD8D0C3, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.item", this.fit(this.getHeldItemLabel(parent), 60)), x, panelY + PANEL_DETAIL_LINE_THREE_Y, 0xD8D0C3, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.ivs"), x, panelY + PANEL_IV_HEADER_Y, 0xE8D6A3, false);

        int y = panelY + PANEL_IV_START_Y;
        // One line per stat returned by BattleStatsType.EV_IV_STATS, starting at y 90 and 11 px
        // apart, each showing the parent's IV for that stat.
        for (BattleStatsType stat : BattleStatsType.EV_IV_STATS) {
            this.drawPanelStatLine(guiGraphics, panelX, y, this.getStatLabel(stat), Integer.toString(parent.getIVs().getStat(stat)), 0xEDE5D7);
            y += PANEL_IV_LINE_GAP;
        }
    }

    private void drawEggInspectorPanel(GuiGraphics guiGraphics, int panelX, int panelY) {
        int x = panelX + PANEL_INSET;
        // With a ready egg the displayed preview is the egg itself; otherwise it is the cached
        // child preview.
        Pokemon previewPokemon = this.getDisplayedPreviewPokemon();
        LegacyEggPreview eggPreview = this.getEggPreview();

        guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.egg_inspect"), x, panelY + 6, 0xF7E1B0, false);

        // Without a preview, a missing parent or an incompatible pair gets an explanatory message
        // and the rest is skipped; both parents set, able to breed and still no preview falls
        // through and shows the menu's egg name.
        if (previewPokemon == null) {
            if (!this.menu.hasParentOne() || !this.menu.hasParentTwo()) {
                guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.add_parents"), x, panelY + 20, 0xEDE5D7, false);
                guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.to_preview_egg"), x, panelY + 34, 0xAAA093, false);
                return;
            }
            if (!this.menu.canBreed()) {
                guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.incompatible_pair"), x, panelY + PANEL_DETAIL_NAME_Y, 0xEDE5D7, false);
                guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.no_inheritance_preview"), x, panelY + PANEL_DETAIL_LINE_ONE_Y, 0xAAA093, false);
                return;
            }
        }

        guiGraphics.drawString(this.font, Component.literal(this.fit(previewPokemon == null ? this.menu.getEggName() : previewPokemon.getDisplayName().getString(), 86)), x, panelY + PANEL_DETAIL_NAME_Y, 0xEDE5D7, false);
        // getEggPreview needs both parents and canBreed, so a ready egg whose parents were removed
        // shows its name followed by "preview unavailable".
        if (eggPreview == null) {
            guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.preview_unavailable"), x, panelY + PANEL_DETAIL_LINE_ONE_Y, 0xAAA093, false);
            return;
        }

        guiGraphics.drawString(this.font, eggPreview.modeLabel(), x, panelY + PANEL_DETAIL_LINE_ONE_Y, 0xD8D0C3, false);
        guiGraphics.drawString(this.font, eggPreview.modeDescription(), x, panelY + PANEL_DETAIL_LINE_TWO_Y, 0xAAA093, false);
        // Values the preview marks as highlighted are drawn in PANEL_HIGHLIGHT green; others use
        // the normal colour.
        guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.nature", this.fit(eggPreview.nature().text().getString(), 58)), x, panelY + PANEL_DETAIL_LINE_THREE_Y, eggPreview.nature().highlighted() ? PANEL_HIGHLIGHT : 0xD8D0C3, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.pixelblockranch.ranch.ivs"), x, panelY + PANEL_IV_HEADER_Y, 0xE8D6A3, false);

        int y = panelY + PANEL_IV_START_Y;
        for (LegacyEggPreview.StatPreview statPreview : eggPreview.stats()) {
            this.drawPanelStatLine(guiGraphics, panelX, y, this.getStatLabel(statPreview.stat()), statPreview.text().getString(), statPreview.highlighted() ? PANEL_HIGHLIGHT : 0xEDE5D7);
            y += PANEL_IV_LINE_GAP;
        }
    }

    private void drawPanelStatLine(GuiGraphics guiGraphics, int panelX, int y, String label, String value, int valueColor) {
        int left = panelX + PANEL_INSET;
        int right = panelX + PANEL_WIDTH - PANEL_INSET;
        // The value gets the space from 22 px right of the left inset to the right inset, 110 - 16
        // - 22 = 72 px, and is right-aligned 2 px inside that edge over a 10 px tall tinted strip.
        int valueWidth = Math.max(0, right - (left + 22));
        String fittedValue = this.fit(value, valueWidth);

        guiGraphics.fill(left, y - 1, right, y + 9, 0x44372F28);
        guiGraphics.drawString(this.font, Component.literal(label), left + 2, y, 0xD9D2C5, false);
        guiGraphics.drawString(this.font, Component.literal(fittedValue), right - this.font.width(fittedValue) - 2, y, valueColor, false);
    }

    private void drawParentPanelRow(GuiGraphics guiGraphics, int panelX, int rowY, int slot, String label) {
        int rowLeft = panelX + PANEL_INSET;
        int rowRight = panelX + PANEL_WIDTH - PANEL_INSET;
        int rowBottom = rowY + 13;
        int heartLevel = this.menu.getHeartLevel(slot);
        int score = this.menu.getEnvironmentScore(slot);
        int stage = PixelBlockRanchBreedingDisplay.stageFromEnvironmentStrengthHalfSteps(this.menu.getEnvironmentStrengthHalfSteps(slot));
        // A score of 0 or less shows "--" in grey; otherwise the stage colour (stage raised to at
        // least 1) is forced opaque by OR-ing in the alpha byte.
        String scoreText = score <= 0 ? "--" : score + "p";
        int heartColor = PixelBlockRanchBreedingDisplay.heartColor(heartLevel);
        int scoreColor = score <= 0 ? 0x8F8A80 : PixelBlockRanchBreedingDisplay.stageColor(Math.max(1, stage)) | 0xFF000000;

        Pokemon parent = this.getParentPokemon(slot);
        String genderIcon = this.getGenderIcon(parent);
        int genderWidth = genderIcon.isEmpty() ? 0 : this.font.width(genderIcon);
        int scoreWidth = this.font.width(scoreText);
        int nameX = rowLeft + 26;
        // The gender glyph always sits 26 px into the row; when one is shown, the name moves right
        // by its width plus 4 px.
        int genderX = nameX;
        if (!genderIcon.isEmpty()) {
            genderX = rowLeft + 26;
            nameX = genderX + genderWidth + PANEL_GENDER_GAP;
        }
        // The name fills what is left before the right-aligned score plus 4 px, never below 0, so
        // a long score shortens the name.
        int nameWidth = Math.max(0, rowRight - scoreWidth - 4 - nameX);
        String name = this.fit(this.menu.getParentName(slot), nameWidth);

        guiGraphics.fill(rowLeft, rowY, rowRight, rowBottom, 0x6642352C);
        // Heart glyph coloured by heart level, then the label, gender glyph, name and score on one
        // 13 px row.
        guiGraphics.drawString(this.font, Component.literal("\u2665"), rowLeft + 2, rowY + 2, heartColor, false);
        guiGraphics.drawString(this.font, Component.literal(label), rowLeft + 12, rowY + 2, 0xD9D2C5, false);
        this.drawGenderIcon(guiGraphics, parent, genderX, rowY + 2);
        guiGraphics.drawString(this.font, Component.literal(name), nameX, rowY + 2, 0xEDE5D7, false);
        guiGraphics.drawString(this.font, Component.literal(scoreText), rowRight - scoreWidth, rowY + 2, scoreColor, false);
    }

    private void drawEnvironmentGrid(GuiGraphics guiGraphics, int x, int y) {
        // Rows step in z and columns in x, each cell 6 px from the previous one, so cell (gridX,
        // gridZ) sits at x + 6 * gridX, y + 6 * gridZ.
        for (int gridZ = 0; gridZ < GRID_SIZE; gridZ++) {
            for (int gridX = 0; gridX < GRID_SIZE; gridX++) {
                EnvironmentCell cell = this.getEnvironmentCell(gridX, gridZ);
                int cellX = x + gridX * (GRID_CELL_SIZE + GRID_CELL_GAP);
                int cellY = y + gridZ * (GRID_CELL_SIZE + GRID_CELL_GAP);
                guiGraphics.fill(cellX, cellY, cellX + GRID_CELL_SIZE, cellY + GRID_CELL_SIZE, this.resolveCellColor(cell));
            }
        }
    }

    private int resolveCellColor(EnvironmentCell cell) {
        // The centre cell is gold and cells with no counted block are near-black, whatever the
        // parents are.
        if (cell.center()) {
            return 0xFFF1D18A;
        }
        if (cell.state() == null) {
            return 0xFF26211D;
        }

        // The strongest of the three contributions picks the colour, but with neither parent
        // present a cell the preview Pokémon does not score is plain grey.
        int contribution = Math.max(cell.previewContribution(), Math.max(cell.parentOneContribution(), cell.parentTwoContribution()));
        if (!this.menu.hasParentOne() && !this.menu.hasParentTwo() && cell.previewContribution() <= 0) {
            return 0xFF6E655A;
        }
        // Tier is (contribution + 1) / 2 capped at 4: 1 or 2 gives tier 1 grey, 3 or 4 purple, 5
        // or 6 blue, 7 and above yellow; 0 and negative values give tier 0 or less and the default
        // brown.
        return switch (Math.min(4, (contribution + 1) / 2)) {
            case 1 -> 0xFF888888;
            case 2 -> 0xFF9B6BFF;
            case 3 -> 0xFF5DA9FF;
            case 4 -> 0xFFF2D35E;
            default -> 0xFF433930;
        };
    }

    private Component buildRowText(String label, String value) {
        String prefix = label + ": ";
        // The prefix is kept whole and only the value is cut, so "P1: " plus the value fits within
        // 68 px.
        int availableWidth = Math.max(0, INFO_ROW_MAX_WIDTH - this.font.width(prefix));
        String fittedValue = this.font.plainSubstrByWidth(value, availableWidth);
        return Component.literal(prefix + fittedValue);
    }

    private boolean renderHoverTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Tooltip priority: parent squares, then info rows, then the egg areas, and only outside
        // those the side-panel tooltips; returning false lets render show the standard slot
        // tooltip.
        if (this.isWithin(mouseX, mouseY, this.leftPos + PARENT_ONE_X, this.topPos + PARENT_Y, EGG_PREVIEW_SIZE >> 1, EGG_PREVIEW_SIZE >> 1)) {
            // A filled square shows the parent's name; an empty one shows a "set" hint while a
            // breedable party member is selected, else the slot name.
            Component text = this.menu.hasParentOne()
                    ? Component.literal(this.menu.getParentName(0))
                    : Component.translatable(this.isValidPartySelection(this.getSelectedPartySlot())
                    ? "gui.pixelblockranch.ranch.set_parent_one"
                    : "gui.pixelblockranch.ranch.parent_one_slot");
            guiGraphics.renderTooltip(this.font, text, mouseX, mouseY);
            return true;
        }

        if (this.isWithin(mouseX, mouseY, this.leftPos + PARENT_TWO_X, this.topPos + PARENT_Y, EGG_PREVIEW_SIZE >> 1, EGG_PREVIEW_SIZE >> 1)) {
            Component text = this.menu.hasParentTwo()
                    ? Component.literal(this.menu.getParentName(1))
                    : Component.translatable(this.isValidPartySelection(this.getSelectedPartySlot())
                    ? "gui.pixelblockranch.ranch.set_parent_two"
                    : "gui.pixelblockranch.ranch.parent_two_slot");
            guiGraphics.renderTooltip(this.font, text, mouseX, mouseY);
            return true;
        }

        if (this.handleInfoRowTooltip(guiGraphics, mouseX, mouseY)) {
            return true;
        }

        // The same preview, status and claim rectangles as the click handlers; outside all three
        // the side panel gets the chance to show its tooltip.
        if (!this.isWithin(mouseX, mouseY, this.leftPos + EGG_PREVIEW_X, this.topPos + EGG_PREVIEW_Y, EGG_PREVIEW_SIZE, EGG_PREVIEW_SIZE)
                && !this.isWithin(mouseX, mouseY, this.leftPos + STATUS_ICON_X, this.topPos + STATUS_ICON_Y, EGG_PREVIEW_SIZE >> 1, EGG_PREVIEW_SIZE >> 1)
                && !this.isWithin(mouseX, mouseY, this.leftPos + CLAIM_EGG_X, this.topPos + CLAIM_EGG_Y, 19, 19)) {
            return this.handleLegacyPanelTooltip(guiGraphics, mouseX, mouseY);
        }

        Pokemon previewPokemon = this.getDisplayedPreviewPokemon();
        Component tooltip = this.buildPreviewTooltip(previewPokemon);
        guiGraphics.renderTooltip(this.font, tooltip, mouseX, mouseY);
        return true;
    }

    private boolean handleInfoRowTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Uses the same row hitboxes and presence rules as clicks, so rows for missing parents get
        // no tooltip.
        PanelView hoveredView = this.getClickedInfoRowPanelView(mouseX, mouseY);
        if (hoveredView == null) {
            return false;
        }

        Integer hoveredRow = switch (hoveredView) {
            case PARENT_ONE -> 0;
            case PARENT_TWO -> 1;
            case EGG -> 2;
            case SUMMARY -> null;
        };

        // First choice is an icon-specific text; for parent rows buildInfoRowIconTooltip never
        // returns null, so the item-stack step below is reached only for the egg row.
        if (hoveredRow != null && this.isInfoRowIconHovered(mouseX, mouseY, hoveredRow)) {
            Component iconTooltip = this.buildInfoRowIconTooltip(hoveredView);
            if (iconTooltip != null) {
                guiGraphics.renderTooltip(this.font, iconTooltip, mouseX, mouseY);
                return true;
            }
        }

        ItemStack hoveredItem = switch (hoveredView) {
            case PARENT_ONE -> this.getParentHeldItemStack(0);
            case PARENT_TWO -> this.getParentHeldItemStack(1);
            case EGG -> this.getPixelmonEggIconStack();
            case SUMMARY -> ItemStack.EMPTY;
        };
        // On the egg row icon without an hourglass this shows the registered egg item's own
        // tooltip.
        if (!hoveredItem.isEmpty() && hoveredRow != null && this.isInfoRowIconHovered(mouseX, mouseY, hoveredRow)) {
            guiGraphics.renderTooltip(this.font, hoveredItem, mouseX, mouseY);
            return true;
        }

        Component tooltip = switch (hoveredView) {
            case PARENT_ONE -> Component.translatable("gui.pixelblockranch.ranch.inspect_parent_one");
            case PARENT_TWO -> Component.translatable("gui.pixelblockranch.ranch.inspect_parent_two");
            // While an Isi hourglass can be used, the egg row tooltip names the carried item
            // instead of offering inspection.
            case EGG -> this.shouldUseHourglassOnEggArea()
                    ? Component.translatable("gui.pixelblockranch.ranch.use_item", this.fit(this.menu.getCarried().getHoverName().getString(), 84))
                    : Component.translatable("gui.pixelblockranch.ranch.inspect_egg");
            case SUMMARY -> null;
        };
        if (tooltip == null) {
            return false;
        }
        guiGraphics.renderTooltip(this.font, tooltip, mouseX, mouseY);
        return true;
    }

    private boolean handleLegacyPanelTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // These tooltips exist only in the summary view, since the rows and grid they refer to are
        // only drawn there.
        if (this.panelView != PanelView.SUMMARY) {
            return false;
        }

        int panelX = this.getPanelX();
        int rowLeft = panelX + PANEL_INSET;
        int rowRight = panelX + PANEL_WIDTH - PANEL_INSET;

        // Hit areas match the 13 px parent rows drawn by drawParentPanelRow at y 50 and 67.
        if (this.isWithin(mouseX, mouseY, rowLeft, this.topPos + PANEL_PARENT_ONE_Y, rowRight - rowLeft, 13)) {
            guiGraphics.renderTooltip(this.font, this.asTooltip(this.buildParentTooltip(0, "P1")), mouseX, mouseY);
            return true;
        }
        if (this.isWithin(mouseX, mouseY, rowLeft, this.topPos + PANEL_PARENT_TWO_Y, rowRight - rowLeft, 13)) {
            guiGraphics.renderTooltip(this.font, this.asTooltip(this.buildParentTooltip(1, "P2")), mouseX, mouseY);
            return true;
        }

        EnvironmentCell hoveredCell = this.getHoveredEnvironmentCell(mouseX, mouseY);
        if (hoveredCell != null) {
            guiGraphics.renderTooltip(this.font, this.asTooltip(this.buildEnvironmentTooltip(hoveredCell)), mouseX, mouseY);
            return true;
        }

        return false;
    }

    private List<Component> buildParentTooltip(int slot, String label) {
        List<Component> lines = new ArrayList<>();
        // Name, environment points, heart label, strength multiplier and stage, followed by up to
        // five matching blocks found by the evaluator.
        lines.add(Component.translatable("gui.pixelblockranch.ranch.parent_line", label, this.menu.getParentName(slot)));
        lines.add(Component.translatable("gui.pixelblockranch.ranch.environment_points", this.menu.getEnvironmentScore(slot)));
        lines.add(Component.translatable("gui.pixelblockranch.ranch.heart", this.getHeartLabel(this.menu.getHeartLevel(slot))));
        lines.add(Component.translatable("gui.pixelblockranch.ranch.strength", this.menu.getEnvironmentStrength(slot).getMultiplier()));
        lines.add(Component.translatable("gui.pixelblockranch.ranch.stage", this.getStageLabel(PixelBlockRanchBreedingDisplay.stageFromEnvironmentStrengthHalfSteps(this.menu.getEnvironmentStrengthHalfSteps(slot)))));

        List<PixelBlockRanchEnvironmentEvaluator.EnvironmentBlockEntry> blocks = PixelBlockRanchEnvironmentEvaluator.findMatchingBlocksForPokemon(this.getParentPokemon(slot), 5);
        if (!blocks.isEmpty()) {
            lines.add(Component.translatable("gui.pixelblockranch.ranch.best_blocks"));
            for (PixelBlockRanchEnvironmentEvaluator.EnvironmentBlockEntry block : blocks) {
                lines.add(Component.translatable("gui.pixelblockranch.ranch.best_block_entry", block.name(), block.pointsLabel()));
            }
            // The command hint names the slot as "slot1" or "slot2" and is only added when at
            // least one block was listed.
            lines.add(Component.translatable("gui.pixelblockranch.ranch.envblock_command", "slot" + (slot + 1)));
        }

        return lines;
    }

    private List<Component> buildEnvironmentTooltip(EnvironmentCell cell) {
        List<Component> lines = new ArrayList<>();
        // The centre cell describes the ranch itself and the menu's environment radius instead of
        // a block.
        if (cell.center()) {
            lines.add(Component.translatable("gui.pixelblockranch.ranch.center"));
            lines.add(Component.translatable("gui.pixelblockranch.ranch.radius", this.menu.getEnvironmentRadius()));
            return lines;
        }

        if (cell.state() == null || cell.worldPos() == null) {
            lines.add(Component.translatable("gui.pixelblockranch.ranch.no_counted_block"));
            return lines;
        }

        lines.add(cell.state().getBlock().getName());
        lines.add(Component.translatable("gui.pixelblockranch.ranch.position", cell.worldPos().getX(), cell.worldPos().getY(), cell.worldPos().getZ()));
        // Per-parent points are listed only for parents that are present, and the selected party
        // member's points only when positive and a breedable member is selected.
        if (this.menu.hasParentOne()) {
            lines.add(Component.translatable("gui.pixelblockranch.ranch.block_points_parent_one", PixelBlockRanchEnvironmentEvaluator.formatHalfPoints(cell.parentOneContribution())));
        }
        if (this.menu.hasParentTwo()) {
            lines.add(Component.translatable("gui.pixelblockranch.ranch.block_points_parent_two", PixelBlockRanchEnvironmentEvaluator.formatHalfPoints(cell.parentTwoContribution())));
        }
        if (cell.previewContribution() > 0 && this.isValidPartySelection(this.getSelectedPartySlot())) {
            lines.add(Component.translatable("gui.pixelblockranch.ranch.block_points_selected", PixelBlockRanchEnvironmentEvaluator.formatHalfPoints(cell.previewContribution())));
        }
        return lines;
    }

    private EnvironmentCell getHoveredEnvironmentCell(int mouseX, int mouseY) {
        int gridLeft = this.getPanelX() + PANEL_INSET;
        int gridTop = this.topPos + PANEL_GRID_Y;
        // The 53 px span is hit-tested first; inside it local / 6 picks the cell, so local x 11
        // gives column 1 and the 1 px gap after a cell counts as that cell.
        int gridSpan = GRID_SIZE * GRID_CELL_SIZE + (GRID_SIZE - 1) * GRID_CELL_GAP;
        if (!this.isWithin(mouseX, mouseY, gridLeft, gridTop, gridSpan, gridSpan)) {
            return null;
        }

        int localX = mouseX - gridLeft;
        int localY = mouseY - gridTop;
        int fullCell = GRID_CELL_SIZE + GRID_CELL_GAP;
        int gridX = localX / fullCell;
        int gridZ = localY / fullCell;
        if (gridX < 0 || gridX >= GRID_SIZE || gridZ < 0 || gridZ >= GRID_SIZE) {
            return null;
        }

        return this.getEnvironmentCell(gridX, gridZ);
    }

    private EnvironmentCell getEnvironmentCell(int gridX, int gridZ) {
        // Each call reads the world and scores the block three times, and drawEnvironmentGrid
        // makes this call for all 81 cells every frame in the summary view.
        GridOffset offset = this.getOrientedEnvironmentOffset(gridX, gridZ);

        // Offset (0, 0) is the ranch block's own cell and is never looked up in the world.
        if (offset.x() == 0 && offset.z() == 0) {
            return new EnvironmentCell(true, null, null, 0, 0, 0);
        }

        if (this.minecraft == null || this.minecraft.level == null) {
            return new EnvironmentCell(false, null, null, 0, 0, 0);
        }

        // A null position from the evaluator yields an empty cell, drawn dark and described as
        // having no counted block.
        BlockPos worldPos = PixelBlockRanchEnvironmentEvaluator.resolveOverlayBlock(this.minecraft.level, this.menu.getBlockPos(), offset.x(), offset.z());
        if (worldPos == null) {
            return new EnvironmentCell(false, null, null, 0, 0, 0);
        }

        BlockState state = this.minecraft.level.getBlockState(worldPos);
        // The preview contribution is scored for the selected party member if one is valid,
        // otherwise for parent one, then parent two.
        Pokemon previewPokemon = this.getPreviewPokemon();
        Pokemon parentOne = this.getParentPokemon(0);
        Pokemon parentTwo = this.getParentPokemon(1);
        int previewContribution = PixelBlockRanchEnvironmentEvaluator.scoreBlockHalfPointsForPokemon(previewPokemon, state.getBlock());
        int parentOneContribution = PixelBlockRanchEnvironmentEvaluator.scoreBlockHalfPointsForPokemon(parentOne, state.getBlock());
        int parentTwoContribution = PixelBlockRanchEnvironmentEvaluator.scoreBlockHalfPointsForPokemon(parentTwo, state.getBlock());
        return new EnvironmentCell(false, worldPos, state, previewContribution, parentOneContribution, parentTwoContribution);
    }

    private GridOffset getOrientedEnvironmentOffset(int gridX, int gridZ) {
        // Grid indices are centred on 4, then rotated by the ranch's facing; for gridX 6, gridZ 4
        // the local offset is (2, 0), giving (-2, 0) facing north, (0, -2) east, (0, 2) west and
        // (2, 0) south.
        int localX = gridX - (GRID_SIZE >> 1);
        int localZ = gridZ - (GRID_SIZE >> 1);
        Direction facing = this.getRanchFacing();
        return switch (facing) {
            case NORTH -> new GridOffset(-localX, -localZ);
            case SOUTH -> new GridOffset(localX, localZ);
            case EAST -> new GridOffset(localZ, -localX);
            case WEST -> new GridOffset(-localZ, localX);
            default -> new GridOffset(localX, localZ);
        };
    }

    private Direction getRanchFacing() {
        // South is the identity rotation, used when the world or the FACING property is
        // unavailable.
        if (this.minecraft == null || this.minecraft.level == null) {
            return Direction.SOUTH;
        }

        BlockPos ranchPos = this.menu.getBlockPos();
        BlockState state = this.minecraft.level.getBlockState(ranchPos);
        if (state.hasProperty(PixelBlockRanchBlock.FACING)) {
            return state.getValue(PixelBlockRanchBlock.FACING);
        }
        return Direction.SOUTH;
    }

    private Component buildPreviewTooltip(@Nullable Pokemon previewPokemon) {
        // A ready egg outranks everything; without one, a child preview, then the pair state, then
        // a hint to select a party member.
        if (this.menu.hasEgg()) {
            return Component.translatable("gui.pixelblockranch.ranch.ready_egg_tooltip", this.menu.getEggName());
        }

        if (previewPokemon != null) {
            return Component.translatable("gui.pixelblockranch.ranch.preview_child_tooltip", previewPokemon.getDisplayName());
        }

        if (this.menu.hasParentOne() && this.menu.hasParentTwo()) {
            return Component.translatable(this.menu.canBreed()
                    ? "gui.pixelblockranch.ranch.valid_pair_waiting_environment"
                    : "gui.pixelblockranch.ranch.incompatible_pair");
        }

        return Component.translatable("gui.pixelblockranch.ranch.select_party_pokemon");
    }

    @Nullable
    private Pokemon getParentPokemon(int slot) {
        // Reads parents from the client-side ranch block entity, so values shown here follow the
        // last sync from the server.
        PixelBlockRanchBlockEntity ranch = this.menu.getRanch();
        if (ranch == null) {
            return null;
        }

        RanchPokemonSlot parent = ranch.getParent(slot);
        return parent == null ? null : parent.pokemon();
    }

    @Nullable
    private Pokemon getDisplayedPreviewPokemon() {
        // With a ready egg the egg itself is shown and the child cache is neither read nor
        // updated.
        if (this.menu.hasEgg()) {
            PixelBlockRanchBlockEntity ranch = this.menu.getRanch();
            return ranch == null ? null : ranch.getEgg();
        }

        Pokemon parentOne = this.getParentPokemon(0);
        Pokemon parentTwo = this.getParentPokemon(1);
        UUID parentOneUuid = parentOne == null ? null : parentOne.getUUID();
        UUID parentTwoUuid = parentTwo == null ? null : parentTwo.getUUID();
        // An empty stack yields the air item, so "no held item" compares equal to itself in the
        // identity check below.
        Item parentOneItem = this.getParentHeldItemStack(0).getItem();
        Item parentTwoItem = this.getParentHeldItemStack(1).getItem();

        // The child preview is cached on the parent UUIDs and held items, and recomputed only when
        // one of them changes, including a parent being added or removed. Other changes to a parent
        // that keeps its UUID do not refresh it. With either parent missing the cache holds null, so
        // no preview is run every frame.
        if (!Objects.equals(this.previewParentOneId, parentOneUuid) || !Objects.equals(this.previewParentTwoId, parentTwoUuid)
                || this.previewParentOneItem != parentOneItem || this.previewParentTwoItem != parentTwoItem) {
            this.previewParentOneId = parentOneUuid;
            this.previewParentTwoId = parentTwoUuid;
            this.previewParentOneItem = parentOneItem;
            this.previewParentTwoItem = parentTwoItem;
            this.previewChild = parentOne != null && parentTwo != null
                    ? PixelBlockRanchBreedingService.previewChildSafely(parentOne, parentTwo)
                    : null;
        }

        return this.previewChild;
    }

    @Nullable
    private Pokemon getPreviewPokemon() {
        int selectedPartySlot = this.getSelectedPartySlot();
        if (this.isValidPartySelection(selectedPartySlot)) {
            PlayerPartyStorage party = ClientStorageManager.party();
            return party == null ? null : party.get(selectedPartySlot);
        }

        Pokemon parentOne = this.getParentPokemon(0);
        if (parentOne != null) {
            return parentOne;
        }

        return this.getParentPokemon(1);
    }

    @Nullable
    private LegacyEggPreview getEggPreview() {
        // Null unless both parents exist and the menu reports they can breed; the service call can
        // itself return null.
        Pokemon parentOne = this.getParentPokemon(0);
        Pokemon parentTwo = this.getParentPokemon(1);
        if (parentOne == null || parentTwo == null || !this.menu.canBreed()) {
            return null;
        }

        return PixelBlockRanchBreedingService.previewEggInheritanceSafely(parentOne, parentTwo);
    }

    private String fit(String value, int maxWidth) {
        // A null value becomes "-" before being cut to maxWidth pixels.
        return this.font.plainSubstrByWidth(value == null ? "-" : value, maxWidth);
    }

    private String getRemainingStatusLabel() {
        // Checks run in a fixed order: a ready egg, then a missing parent, incompatibility, an
        // idle pair at stage 0, active breeding with a rate of 0 or less, an idle pair, and only
        // then the remaining time.
        if (this.menu.hasEgg()) {
            return I18n.get("gui.pixelblockranch.ranch.status.ready");
        }
        if (!this.menu.hasParentOne() || !this.menu.hasParentTwo()) {
            return I18n.get("gui.pixelblockranch.ranch.status.waiting");
        }
        if (!this.menu.canBreed()) {
            return I18n.get("gui.pixelblockranch.ranch.status.incompatible");
        }
        if (!this.menu.isBreedingActive() && this.menu.getEffectiveEnvironmentStage() == 0) {
            return I18n.get("gui.pixelblockranch.ranch.status.blocked");
        }
        if (this.menu.isBreedingActive() && this.menu.getEffectiveBreedingRateHalfSteps() <= 0) {
            return I18n.get("gui.pixelblockranch.ranch.status.regressing");
        }
        if (!this.menu.isBreedingActive()) {
            return I18n.get("gui.pixelblockranch.ranch.status.waiting");
        }

        return this.menu.getRemainingTimeLabel();
    }

    private String getPairLabel() {
        // One translated label per pair strength; the switch covers every constant, so it needs no
        // default.
        return switch (this.menu.getPairStrength()) {
            case NONE -> I18n.get("gui.pixelblockranch.ranch.pair.none");
            case LOW -> I18n.get("gui.pixelblockranch.ranch.pair.low");
            case MEDIUM -> I18n.get("gui.pixelblockranch.ranch.pair.medium");
            case HIGH -> I18n.get("gui.pixelblockranch.ranch.pair.high");
            case MAX -> I18n.get("gui.pixelblockranch.ranch.pair.max");
        };
    }

    private String getStageLabel(int stage) {
        // Any stage other than 0 to 3, including negative values, is shown as the maximum stage.
        return switch (stage) {
            case 0 -> I18n.get("gui.pixelblockranch.ranch.stage.inadequate");
            case 1 -> I18n.get("gui.pixelblockranch.ranch.stage.slow");
            case 2 -> I18n.get("gui.pixelblockranch.ranch.stage.medium");
            case 3 -> I18n.get("gui.pixelblockranch.ranch.stage.fast");
            default -> I18n.get("gui.pixelblockranch.ranch.stage.max");
        };
    }

    private String getHeartLabel(int heartLevel) {
        // Levels 1 to 5 map to colours; 0 and any other value show the black heart.
        return switch (heartLevel) {
            case 1 -> I18n.get("gui.pixelblockranch.ranch.heart.gray");
            case 2 -> I18n.get("gui.pixelblockranch.ranch.heart.purple");
            case 3 -> I18n.get("gui.pixelblockranch.ranch.heart.blue");
            case 4 -> I18n.get("gui.pixelblockranch.ranch.heart.yellow");
            case 5 -> I18n.get("gui.pixelblockranch.ranch.heart.red");
            default -> I18n.get("gui.pixelblockranch.ranch.heart.black");
        };
    }

    private void normalizePanelView() {
        // Parent views need their parent, and the egg view needs either a ready egg or both
        // parents, the same rules getClickedInfoRowPanelView uses to allow them.
        switch (this.panelView) {
            case PARENT_ONE -> {
                if (!this.menu.hasParentOne()) {
                    this.panelView = PanelView.SUMMARY;
                }
            }
            case PARENT_TWO -> {
                if (!this.menu.hasParentTwo()) {
                    this.panelView = PanelView.SUMMARY;
                }
            }
            case EGG -> {
                if (!this.menu.hasEgg() && (!this.menu.hasParentOne() || !this.menu.hasParentTwo())) {
                    this.panelView = PanelView.SUMMARY;
                }
            }
            default -> {
            }
        }
    }

    @Nullable
    private PanelView getClickedInfoRowPanelView(double mouseX, double mouseY) {
        // Shared by clicks and hover tooltips; a row only answers when its subject exists, and the
        // egg row needs an egg or both parents.
        if (this.isInfoRowClicked(mouseX, mouseY, 0) && this.menu.hasParentOne()) {
            return PanelView.PARENT_ONE;
        }
        if (this.isInfoRowClicked(mouseX, mouseY, 1) && this.menu.hasParentTwo()) {
            return PanelView.PARENT_TWO;
        }
        if (this.isInfoRowClicked(mouseX, mouseY, 2) && (this.menu.hasEgg() || this.menu.hasParentOne() && this.menu.hasParentTwo())) {
            return PanelView.EGG;
        }
        return null;
    }

    private boolean isInfoRowClicked(double mouseX, double mouseY, int row) {
        // Hitboxes are in screen coordinates, offset from leftPos and topPos by the per-row
        // arrays.
        InfoRowBounds bounds = this.getInfoRowHitbox(row);
        return this.isWithin(mouseX, mouseY, bounds.x(), bounds.y(), bounds.width(), bounds.height());
    }

    private InfoRowBounds getInfoRowHitbox(int row) {
        return new InfoRowBounds(
                this.leftPos + INFO_ROW_HITBOX_X[row],
                this.topPos + INFO_ROW_HITBOX_Y[row],
                INFO_ROW_HITBOX_WIDTH[row],
                INFO_ROW_HITBOX_HEIGHT[row]
        );
    }

    private InfoRowBounds getInfoRowSelectionBounds(int row) {
        // Also used as the layout box of the egg row, which positions the time label and progress
        // bar inside it.
        return new InfoRowBounds(
                this.leftPos + INFO_ROW_SELECTION_X[row],
                this.topPos + INFO_ROW_SELECTION_Y[row],
                INFO_ROW_SELECTION_WIDTH[row],
                INFO_ROW_SELECTION_HEIGHT[row]
        );
    }

    private boolean isInfoRowIconHovered(double mouseX, double mouseY, int row) {
        // A 16 by 16 square at x 60 starting 4 px above the row text: y 16 to 32 for row 0, 36 to
        // 52 for row 1 and 51 to 67 for row 2.
        return this.isWithin(mouseX, mouseY, this.leftPos + INFO_ROW_ICON_X, this.topPos + INFO_ROW_Y[row] - 4, 16, 16);
    }

    private boolean shouldUseHourglassOnClick(double mouseX, double mouseY) {
        // Covers the egg row hitbox, the preview sprite, the status icon and the claim square, and
        // applies only when shouldUseHourglassOnEggArea allows it.
        return this.shouldUseHourglassOnEggArea() && (
                this.isInfoRowClicked(mouseX, mouseY, 2)
                        || this.isWithin(mouseX, mouseY, this.leftPos + EGG_PREVIEW_X, this.topPos + EGG_PREVIEW_Y, EGG_PREVIEW_SIZE, EGG_PREVIEW_SIZE)
                        || this.isWithin(mouseX, mouseY, this.leftPos + STATUS_ICON_X, this.topPos + STATUS_ICON_Y, EGG_PREVIEW_SIZE >> 1, EGG_PREVIEW_SIZE >> 1)
                        || this.isWithin(mouseX, mouseY, this.leftPos + CLAIM_EGG_X, this.topPos + CLAIM_EGG_Y, 19, 19)
        );
    }

    private boolean shouldUseHourglassOnEggArea() {
        // The hourglass is only offered while breeding can be in progress: both parents set and no
        // egg waiting.
        return this.isHoldingIsiHourglass()
                && !this.menu.hasEgg()
                && this.menu.hasParentOne()
                && this.menu.hasParentTwo();
    }

    private boolean shouldDelegateToPixelmonSidebar(double mouseX, double mouseY) {
        // Same rectangle as the sidebar background blit in render.
        int sidebarLeft = this.leftPos + PIXELMON_SIDEBAR_X_OFFSET;
        int sidebarTop = this.height / 2 - 83;
        return this.isWithin(mouseX, mouseY, sidebarLeft, sidebarTop, PIXELMON_SIDEBAR_WIDTH, PIXELMON_SIDEBAR_HEIGHT);
    }

    private boolean isPixelmonHeldItemArea(double mouseX, double mouseY) {
        // Empty party slots and eggs are skipped, so their squares stay clickable through the
        // sidebar.
        PlayerPartyStorage party = ClientStorageManager.party();
        if (party == null) {
            return false;
        }

        for (int slot = 0; slot < PARTY_SLOT_COUNT; slot++) {
            Pokemon pokemon = party.get(slot);
            if (pokemon == null || pokemon.isEgg()) {
                continue;
            }

            int heldItemX = this.leftPos + PIXELMON_PARTY_SLOT_X_OFFSET + PIXELMON_HELD_ITEM_X_OFFSET;
            int heldItemY = this.height / 2 + PIXELMON_PARTY_SLOT_Y_OFFSET + slot * PIXELMON_PARTY_SLOT_STEP;
            if (this.isWithin(mouseX, mouseY, heldItemX, heldItemY, PIXELMON_SLOT_SIZE, PIXELMON_SLOT_SIZE)) {
                return true;
            }
        }

        return false;
    }

    private boolean isHoldingIsiHourglass() {
        // An empty carried stack never counts, whatever its item.
        ItemStack carried = this.menu.getCarried();
        return !carried.isEmpty() && carried.getItem() instanceof IsiHourglassItem;
    }

    @Nullable
    private Component buildInfoRowIconTooltip(PanelView view) {
        // Returns null for the egg row without an hourglass and for SUMMARY, letting
        // handleInfoRowTooltip try its other tooltips.
        return switch (view) {
            case PARENT_ONE -> this.buildParentHeldItemTooltip(0, "P1");
            case PARENT_TWO -> this.buildParentHeldItemTooltip(1, "P2");
            case EGG -> this.shouldUseHourglassOnEggArea()
                    ? Component.translatable("gui.pixelblockranch.ranch.use_item", this.fit(this.menu.getCarried().getHoverName().getString(), 82))
                    : null;
            case SUMMARY -> null;
        };
    }

    private Component buildParentHeldItemTooltip(int slot, String label) {
        ItemStack heldItem = this.getParentHeldItemStack(slot);
        // Parent rows always get a text, either a "no held item" note or the item's name cut to 82
        // px.
        if (heldItem.isEmpty()) {
            return Component.translatable("gui.pixelblockranch.ranch.no_held_item", label);
        }
        return Component.translatable("gui.pixelblockranch.ranch.locked_held_item", label, this.fit(heldItem.getHoverName().getString(), 82));
    }

    private String getParentNatureLabel(Pokemon pokemon) {
        // Uses the base nature's serialized name, formatted with a capital first letter, or "-"
        // when there is none.
        return this.formatNatureToken(pokemon.getBaseNature() == null ? null : pokemon.getBaseNature().getSerializedName());
    }

    private String getHeldItemLabel(Pokemon pokemon) {
        // Null and empty stacks both show the translated "no item" label.
        ItemStack heldItem = pokemon.getHeldItem();
        if (heldItem == null || heldItem.isEmpty()) {
            return I18n.get("gui.pixelblockranch.ranch.no_item");
        }
        return heldItem.getHoverName().getString();
    }

    private ItemStack getParentHeldItemStack(int slot) {
        // Returns ItemStack.EMPTY for a missing parent or no held item, otherwise a copy of the
        // parent's stack.
        Pokemon parent = this.getParentPokemon(slot);
        if (parent == null) {
            return ItemStack.EMPTY;
        }

        ItemStack heldItem = parent.getHeldItem();
        if (heldItem == null || heldItem.isEmpty()) {
            return ItemStack.EMPTY;
        }
        return heldItem.copy();
    }

    private ItemStack getPixelmonEggIconStack() {
        // A fresh one-item stack is built on each call when the registry has the item.
        Item eggItem = BuiltInRegistries.ITEM.getOptional(PIXELMON_EGG_ITEM_ID).orElse(null);
        if (eggItem == null) {
            return ItemStack.EMPTY;
        }
        return new ItemStack(eggItem);
    }

    private String getStatLabel(BattleStatsType stat) {
        // The six main stats get fixed short labels; any other constant falls back to its enum
        // name with only the first letter capitalised.
        return switch (stat) {
            case HP -> "HP";
            case ATTACK -> "Atk";
            case DEFENSE -> "Def";
            case SPECIAL_ATTACK -> "SpA";
            case SPECIAL_DEFENSE -> "SpD";
            case SPEED -> "Spe";
            default -> this.formatNatureToken(stat.name());
        };
    }

    private String formatNatureToken(@Nullable String token) {
        // Null or blank gives "-"; otherwise everything is lower-cased and the first character
        // upper-cased, so "ADAMANT" becomes "Adamant" and "SPECIAL_ATTACK" becomes
        // "Special_attack".
        if (token == null || token.isBlank()) {
            return "-";
        }
        String lower = token.toLowerCase();
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }

    private void drawGenderIcon(GuiGraphics guiGraphics, @Nullable Pokemon pokemon, int x, int y) {
        // Nothing is drawn when the Pokémon is null or neither male nor female.
        String genderIcon = this.getGenderIcon(pokemon);
        if (genderIcon.isEmpty()) {
            return;
        }
        guiGraphics.drawString(this.font, Component.literal(genderIcon), x, y, this.getGenderColor(pokemon), false);
    }

    private String getGenderIcon(@Nullable Pokemon pokemon) {
        // Only male and female have glyphs; callers treat the empty string as "no icon" when
        // working out widths.
        if (pokemon == null) {
            return "";
        }
        Gender gender = pokemon.getGender();
        if (gender == Gender.MALE) {
            return "\u2642";
        }
        if (gender == Gender.FEMALE) {
            return "\u2640";
        }
        return "";
    }

    private int getGenderColor(@Nullable Pokemon pokemon) {
        // Male is blue, female is pink, and anything else uses the panel's normal text colour.
        if (pokemon == null) {
            return 0xEDE5D7;
        }
        Gender gender = pokemon.getGender();
        if (gender == Gender.MALE) {
            return 0xFF6CB8FF;
        }
        if (gender == Gender.FEMALE) {
            return 0xFFFF7FB0;
        }
        return 0xEDE5D7;
    }

    private int getSelectedPartySlot() {
        // Only a selection in box -1 counts as a party selection; its order is the party index,
        // and anything else returns -1, which isValidPartySelection rejects.
        StoragePosition selected = this.pixelmonInventory.getSelected();
        return selected != null && selected.box == -1 ? selected.order : -1;
    }

    private void clearPartySelection() {
        this.pixelmonInventory.setSelected(null);
    }

    private void previewParentReturn(int ranchSlot) {
        // Uses the slot's recorded source position so the Pokémon can reappear where it came from.
        PixelBlockRanchBlockEntity ranch = this.menu.getRanch();
        if (ranch == null) {
            return;
        }

        RanchPokemonSlot parent = ranch.getParent(ranchSlot);
        if (parent == null) {
            return;
        }

        this.previewPokemonReturn(parent.pokemon(), parent.sourcePosition());
    }

    private void previewEggClaim() {
        // An egg has no source position, so it goes to the first empty party slot.
        PixelBlockRanchBlockEntity ranch = this.menu.getRanch();
        if (ranch == null || ranch.getEgg() == null) {
            return;
        }

        this.previewPokemonReturn(ranch.getEgg(), null);
    }

    private void previewPokemonReturn(Pokemon pokemon, @Nullable StoragePosition preferredPosition) {
        // Writes a copy into the client party storage only, then rebuilds the sidebar so it is
        // shown at once; nothing happens if the party is missing or full.
        PlayerPartyStorage party = ClientStorageManager.party();
        if (party == null) {
            return;
        }

        StoragePosition targetPosition = this.resolveClientPartyReturnPosition(party, preferredPosition);
        if (targetPosition == null) {
            return;
        }

        party.set(targetPosition, PokemonFactory.copy(pokemon));
        this.refreshPixelmonSidebar();
    }

    @Nullable
    private StoragePosition resolveClientPartyReturnPosition(PartyStorage party, @Nullable StoragePosition preferredPosition) {
        // The preferred position is used only if it is a party position (box -1) and still empty;
        // otherwise the first empty slot, or null when the party has no space.
        if (preferredPosition != null && preferredPosition.box == -1 && party.get(preferredPosition) == null) {
            return preferredPosition;
        }
        return party.hasSpace() ? party.getFirstEmptyPosition() : null;
    }

    private void refreshPixelmonSidebar() {
        // Re-running initGui makes the sidebar pick up the party change written just before.
        this.pixelmonInventory.initGui();
    }

    private void clearClientCarriedState() {
        // Skipped when there is no client player, leaving both carried stacks untouched.
        if (this.minecraft == null || this.minecraft.player == null) {
            return;
        }

        this.menu.setCarried(ItemStack.EMPTY);
        this.minecraft.player.inventoryMenu.setCarried(ItemStack.EMPTY);
    }

    private void syncCarriedToPixelmonInventoryMenu() {
        if (this.minecraft == null || this.minecraft.player == null) {
            return;
        }
        // Copies rather than shares the stack, and turns null or empty into ItemStack.EMPTY.
        this.minecraft.player.inventoryMenu.setCarried(this.copyCarriedStack(this.menu.getCarried()));
    }

    private void syncCarriedFromPixelmonInventoryMenu() {
        if (this.minecraft == null || this.minecraft.player == null) {
            return;
        }
        // The reverse direction, used only right after the sidebar handled a click.
        this.menu.setCarried(this.copyCarriedStack(this.minecraft.player.inventoryMenu.getCarried()));
    }

    private ItemStack copyCarriedStack(ItemStack stack) {
        // Null and empty inputs both become ItemStack.EMPTY; anything else is copied.
        return stack == null || stack.isEmpty() ? ItemStack.EMPTY : stack.copy();
    }

    private List<FormattedCharSequence> asTooltip(List<Component> components) {
        // Converts each line to visual-order text, the form the multi-line renderTooltip calls
        // above take.
        return components.stream().map(Component::getVisualOrderText).toList();
    }

    private int getPanelX() {
        // Right side if it fits with a 6 px margin, else left side but never past x 6; for width
        // 400 and leftPos 112 the right edge would be 404 > 394, so the panel goes to max(6, 112 -
        // 116) = 6.
        int right = this.leftPos + this.imageWidth + PANEL_GAP;
        if (right + PANEL_WIDTH <= this.width - PANEL_GAP) {
            return right;
        }
        return Math.max(PANEL_GAP, this.leftPos - PANEL_WIDTH - PANEL_GAP);
    }

    private boolean hasRoomForParent() {
        // Room exists only while no egg is waiting and at least one parent slot is empty.
        return !this.menu.hasEgg() && (!this.menu.hasParentOne() || !this.menu.hasParentTwo());
    }

    private boolean isValidPartySelection(int partySlot) {
        // Rejects indices outside 0 to 5 and any selection while an egg is waiting, then requires
        // a party member that is not an egg, not fainted and not marked unbreedable.
        if (partySlot < 0 || partySlot >= PARTY_SLOT_COUNT || this.menu.hasEgg()) {
            return false;
        }

        PlayerPartyStorage party = ClientStorageManager.party();
        Pokemon pokemon = party == null ? null : party.get(partySlot);
        return pokemon != null && !pokemon.isEgg() && !pokemon.isFainted() && !pokemon.isUnbreedable();
    }

    private boolean isWithin(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open test: the left and top edges are inside, the right and bottom edges are not.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private boolean isEggClaimClickArea(double mouseX, double mouseY) {
        // Unlike the hover tooltip areas, this also includes the egg row's icon square.
        return this.isWithin(mouseX, mouseY, this.leftPos + STATUS_ICON_X, this.topPos + STATUS_ICON_Y, EGG_PREVIEW_SIZE >> 1, EGG_PREVIEW_SIZE >> 1)
                || this.isWithin(mouseX, mouseY, this.leftPos + EGG_PREVIEW_X, this.topPos + EGG_PREVIEW_Y, EGG_PREVIEW_SIZE, EGG_PREVIEW_SIZE)
                || this.isInfoRowIconHovered(mouseX, mouseY, 2)
                || this.isWithin(mouseX, mouseY, this.leftPos + CLAIM_EGG_X, this.topPos + CLAIM_EGG_Y, 19, 19);
    }

    /**
     * The remaining methods serve the sidebar host interface; the z level is fixed at 1.
     */
    public float getZLevel() {
        return 1.0f;
    }

    public int getGUILeft() {
        // Computed from the screen width and GUI_WIDTH, not from leftPos, so it stays centred even
        // after offsetGUILeft moved leftPos.
        return (this.width - GUI_WIDTH) / 2;
    }

    public void offsetGUILeft(int offset) {
        // Shifts the whole ranch image and everything positioned from leftPos by the given amount.
        this.leftPos += offset;
    }

    public List<Renderable> getButtonList() {
        // Returns the screen's own list, so anything the caller adds is rendered by this screen.
        return this.renderables;
    }

    /**
     * Left empty: this screen has no search results to refresh.
     */
    public void refreshSearchResults() {
    }

    /**
     * The four side-panel contents; the info-row switches match PARENT_ONE, PARENT_TWO and EGG to
     * rows 0, 1 and 2.
     */
    private enum PanelView {
        SUMMARY,
        PARENT_ONE,
        PARENT_TWO,
        EGG
    }

    /**
     * A screen-space rectangle; right and bottom are exclusive edges, matching isWithin.
     */
    private record InfoRowBounds(int x, int y, int width, int height) {
        private int right() {
            return this.x + this.width;
        }

        private int bottom() {
            return this.y + this.height;
        }
    }

    /**
     * A horizontal world offset from the ranch block after rotation for its facing.
     */
    private record GridOffset(int x, int z) {
    }

    /**
     * One grid cell: center marks the ranch block itself, a null state means no counted block, and
     * the three ints are the scores for the preview Pokémon and the two parents.
     */
    private record EnvironmentCell(boolean center, @Nullable BlockPos worldPos, @Nullable BlockState state,
                                   int previewContribution, int parentOneContribution, int parentTwoContribution) {
    }
}
