/*
 * Start-up prompt whose previous and next actions cycle through language sections, reload the
 * string table and refresh the title, sound prompt and language label. Yes and no set sound on or
 * off before calling initGame. The game reference is static, so the most recently constructed
 * instance's game is used.
 */
package Raldeno;

/**
 * Custom menu used to quickly switch between languages
 */
public final class LanguageOption extends TimedMenu
{
	private static Application_kart game = null;
	
	public LanguageOption(	String title,
							String message,
							String languageLabel,
							int backColor,
							String framesPath,
							int frameCount,
							long delay,
							Application_kart game)
	{
		super(title, message, languageLabel, 0, framesPath, 1, delay);
		
		LanguageOption.game = game;
	}

	public final void onNo()
	{
        Application_kart.soundEnabled = false;
        game.initGame();
	}
	
	public final void onYes()
	{
        Application_kart.soundEnabled = true;
        game.initGame();
	}
	
	public final void onPrevious()
	{
		OptionsMenu.languageIndex--;
		
		// Wraps around: with 3 sections, index 0 drops to -1 and becomes 2. The following check
		// also resets an out-of-range index to 0.
		if(OptionsMenu.languageIndex < 0)
			OptionsMenu.languageIndex = Application_kart.texts.getSectionCount() - 1;
		
		if(OptionsMenu.languageIndex >= Application_kart.texts.getSectionCount())
			OptionsMenu.languageIndex = 0;
		
		// The whole table is replaced, so the label and prompt read next come from the newly
		// chosen language.
		Application_kart.texts = StringTable.load("/gameTexts.EEE", OptionsMenu.languageIndex);
		
		String languageLabel = Application_kart.texts.get(OptionsMenu.languageKeys[OptionsMenu.languageIndex]);
		String prompt = Application_kart.texts.get("SPLASH_ENABLESOUND");
		
		setContent(Application_kart.texts.get("GAME_TITLE"), prompt, languageLabel);
	}
	
	public final void onNext()
	{
		OptionsMenu.languageIndex++;
		
		if(OptionsMenu.languageIndex < 0)
			OptionsMenu.languageIndex = Application_kart.texts.getSectionCount() - 1;
		
		// Wraps past the end: with 3 sections, index 2 rises to 3 and becomes 0.
		if(OptionsMenu.languageIndex >= Application_kart.texts.getSectionCount())
			OptionsMenu.languageIndex = 0;
		
		Application_kart.texts = StringTable.load("/gameTexts.EEE", OptionsMenu.languageIndex);
		
		String languageLabel = Application_kart.texts.get(OptionsMenu.languageKeys[OptionsMenu.languageIndex]);
		String prompt = Application_kart.texts.get("SPLASH_ENABLESOUND");
		
		setContent(Application_kart.texts.get("GAME_TITLE"), prompt, languageLabel);
	}
	
};//LanguageOption class
