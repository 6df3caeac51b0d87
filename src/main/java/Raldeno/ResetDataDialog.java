/*
 * Shows a scrollable reset-game-data confirmation with yes and no labels; activating it opens the
 * player-name screen or the options menu depending on selectedOption, and deactivating it returns
 * to the game mode menu.
 */
package Raldeno;

public final class ResetDataDialog extends ScrollTextScreen
{

	public ResetDataDialog(int previousScreenId)
	{
		super(false);

		// Assigned before onStart runs, so the field already holds 1 during that call rather than
		// the default 0.
		selectedOption = 1;

		onStart();

		String message = Application_kart.texts.get("RESET_GAME_DATA");
		setText(message,"+");
		setImages(Images.okButton, Images.backBar);
		setLabels(Application_kart.texts.get("ID_YES"), Application_kart.texts.get("ID_NO"));
		setHeader(new BottomBar(Application_kart.texts.get("GAME_TYPE_CHAMPIONSHIPS")));
	}

	protected final void onDeactivate()
	{
		Application_kart.getScreenManager().setScreen(new GameModeMenu());
	}

	protected final void onActivate()
	{
		// Only the value 1 leads to the player-name screen; any other value goes to the options
		// menu.
		if (selectedOption == 1)
		{
			Application_kart.getScreenManager().setScreen(new PlayerNameScreen());
		}
		else
		{
			Application_kart.getScreenManager().setScreen(new OptionsMenu());
		}

	}

	private int selectedOption;
}
