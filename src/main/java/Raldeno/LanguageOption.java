package Raldeno;

/**
 * Custom menu used to quickly switch between languages
 */
public final class LanguageOption extends TimedMenu
{
	private static Application_kart game = null;
	
	public LanguageOption(	String title,
							String message,
							String option,
							int left,
							String right,
							int type,
							long delay,
							Application_kart game)
	{
		super(title, message, option, 0, right, 1, delay);
		
		LanguageOption.game = game;
	}

	public final void onAccept()
	{
        Application_kart.soundEnabled = false;
        game.initGame();
	}
	
	public final void onCancel()
	{
        Application_kart.soundEnabled = true;
        game.initGame();
	}
	
	public final void onFinish()
	{
		OptionsMenu.languageIndex--;
		
		if(OptionsMenu.languageIndex < 0)
			OptionsMenu.languageIndex = Application_kart.texts.getSectionCount() - 1;
		
		if(OptionsMenu.languageIndex >= Application_kart.texts.getSectionCount())
			OptionsMenu.languageIndex = 0;
		
		Application_kart.texts = StringTable.load("/gameTexts.EEE", OptionsMenu.languageIndex);
		
		String message = Application_kart.texts.get(OptionsMenu.languageKeys[OptionsMenu.languageIndex]);
		String option  = Application_kart.texts.get("SPLASH_ENABLESOUND");
		
		setContent(Application_kart.texts.get("GAME_TITLE"), option, message);
	}
	
	public final void onNavigate()
	{
		OptionsMenu.languageIndex++;
		
		if(OptionsMenu.languageIndex < 0)
			OptionsMenu.languageIndex = Application_kart.texts.getSectionCount() - 1;
		
		if(OptionsMenu.languageIndex >= Application_kart.texts.getSectionCount())
			OptionsMenu.languageIndex = 0;
		
		Application_kart.texts = StringTable.load("/gameTexts.EEE", OptionsMenu.languageIndex);
		
		String message = Application_kart.texts.get(OptionsMenu.languageKeys[OptionsMenu.languageIndex]);
		String option  = Application_kart.texts.get("SPLASH_ENABLESOUND");
		
		setContent(Application_kart.texts.get("GAME_TITLE"), option, message);
	}
	
};//LanguageOption class
