/*
 * Holds fixed interface text in Italian, English and Japanese and chooses a set from the
 * platform's microedition.locale property, which is read once when the class loads. Each accessor
 * returns the Italian text for a locale starting with "it", the Japanese text for one starting
 * with "ja", and the English text for a null or any other locale. The label accessors return the
 * public arrays themselves, not copies, so a change made through one caller is seen by all others.
 */
package unnamed;

/**
 * A collection of string literals for different supported languages/locales.
 * 
 */
public final class Strings {

    // STRINGS

    // MENU LABELS
    public static final String[] menuItalian = { "Menu", "Aiuto", "Livello", "Sfondo", "Info", "Metodo di input", "Ricomincia", "Mostra soluzione", "Salta questa griglia", "Salva ed esci", "Annulla", "OK" };
    /**
     * The three menu arrays must keep the same positions, since callers pick entries by index. For
     * example, position 10 is the cancel label and position 11 the select label.
     */
    public static final String[] menuEnglish = { "Menu", "Help", "Level", "Background", "About", "Input mode", "Restart", "Show solution", "Skip this grid", "Save and exit", "Cancel", "Select" };
    public static final String[] menuJapanese = { "ﾒﾆｭｰ", "ヘルプ", "レベル", "背景設定", "バージョン情報", "入力方法", "やり直し", "答え", "新しいグリッド", "中断", "ｷｬﾝｾﾙ", "選択" };

    /**
     * Both difficulty entries appear in the same order in every language, so an index selects the
     * same level whatever the locale.
     */
    public static final String[] difficultyItalian = { "Difficile", "Medio" };
    public static final String[] difficultyEnglish = { "Difficult", "Medium" };
    public static final String[] difficultyJapanese = { "難しい", "普通" };

    /**
     * InputMenu lists all three modes, in this order.
     */
    public static final String[] inputModeItalian = { "Tasti numerici", "Senza tasti num.", "Tasti num. + joypad" };
    /**
     * Each language lists the same three modes at the same positions.
     */
    public static final String[] inputModeEnglish = { "With numpad", "Without numpad", "Numpad+Joypad" };
    public static final String[] inputModeJapanese = { "数字キー入力", "十字キー入力", "十字キー+数字キー" };

    /**
     * Units are ordered hours, minutes, seconds in every language.
     */
    public static final String[] timeUnitsItalian = { "ora/e", "minuti", "secondi" };
    public static final String[] timeUnitsEnglish = { "hour(s)", "minute(s)", "second(s)" };
    public static final String[] timeUnitsJapanese = { "時", "分", "秒" };

    /**
     * Six entries per language in one order. When an array like this is given to BackgroundMenu, a
     * list position equals the array index, and that index is what reaches changeBackground.
     */
    public static final String[] backgroundItalian = { "Nessuno", "Gocce", "Neve", "Dune", "Legno", "Riso" };
    public static final String[] backgroundEnglish = { "None", "Waterdrops", "Snow", "Dunes", "Wood", "Rice" };
    public static final String[] backgroundJapanese = { "None", "Waterdrops", "Snow", "Dunes", "Wood", "Rice" };

    // LANGUAGE/LOCALE
    public static final String locale = System.getProperty("microedition.locale");

    // SUBROUTINE
    public final static String[] menuLabels() {
	// The property is null when the platform does not define it. That case is handled first and
	// falls back to English, because calling startsWith on null would throw.
	if (locale == null) {
	    return menuEnglish;
	} else if (locale.startsWith("it")) {
	    return menuItalian;
	} else if (locale.startsWith("ja")) {
	    return menuJapanese;
	} else {
	    return menuEnglish;
	}
    }

    /**
     * Uses the same locale order as menuLabels, so difficulty names always come in the same
     * language as the menu.
     */
    public final static String[] difficultyLabels() {
	if (locale == null) {
	    return difficultyEnglish;
	} else if (locale.startsWith("it")) {
	    return difficultyItalian;
	} else if (locale.startsWith("ja")) {
	    return difficultyJapanese;
	} else {
	    return difficultyEnglish;
	}
    }

    /**
     * Uses the same prefix matching, so time units agree in language with the rest of the
     * interface.
     */
    public final static String[] timeUnitLabels() {
	if (locale == null) {
	    return timeUnitsEnglish;
	} else if (locale.startsWith("it")) {
	    return timeUnitsItalian;
	} else if (locale.startsWith("ja")) {
	    return timeUnitsJapanese;
	} else {
	    return timeUnitsEnglish;
	}
    }

    /**
     * Returns one of the three mode arrays by the same locale rules.
     */
    public final static String[] inputModeLabels() {
	if (locale == null) {
	    return inputModeEnglish;
	} else if (locale.startsWith("it")) {
	    return inputModeItalian;
	} else if (locale.startsWith("ja")) {
	    return inputModeJapanese;
	} else {
	    return inputModeEnglish;
	}
    }

    /**
     * Uses the same locale rules, so a given index always names the same background in every
     * language.
     */
    public final static String[] backgroundLabels() {
	if (locale == null) {
	    return backgroundEnglish;
	} else if (locale.startsWith("it")) {
	    return backgroundItalian;
	} else if (locale.startsWith("ja")) {
	    return backgroundJapanese;
	} else {
	    return backgroundEnglish;
	}
    }

    /**
     * The null branch and the default branch return identical text, so an unset locale and an
     * unrecognized one read the same.
     */
    public final static String aboutText() {
	if (locale == null) {
	    return "M-SuDoKu v0.9.0 (C) 2006 puzzlemaker\n\n\nM-SuDoKu-JP is free software and is distributed under GPL version 2 or higher (http://velnetro.example/msudokujp/COPYING.txt).\nThe program is provided \"AS IS\" without any warranty of any kind, either expressed or implied.";
	} else if (locale.startsWith("it")) {
	    return "M-SuDoKu v0.9.0 (C) 2006 puzzlemaker\n\n\nM-SuDoKu-JP ?Software Libero ed ?distribuito sotto licenza GPL, versione 2 o superiore (http://velnetro.example/msudokujp/COPYING.txt).\nIl programma ?distribuito \"COS\uff8c COM'\uff88\", senza alcun tipo di garanzia, n?implicita n?esplicita.";
	} else if (locale.startsWith("ja")) {
	    return "M-SuDoKu v0.9.0 (C) 2006 puzzlemaker\n\n\nM-SuDoKu-JP はフリーソフトで、GPL ライセンスで配布されています。 (http://velnetro.example/msudokujp/COPYING.txt).\n";
	} else {
	    return "M-SuDoKu v0.9.0 (C) 2006 puzzlemaker\n\n\nM-SuDoKu-JP is free software and is distributed under GPL version 2 or higher (http://velnetro.example/msudokujp/COPYING.txt).\nThe program is provided \"AS IS\" without any warranty of any kind, either expressed or implied.";
	}
    }

    /**
     * Each variant is a single string whose newlines separate the paragraphs, so whatever displays
     * it must wrap the long lines itself.
     */
    public final static String helpText() {
	if (locale == null) {
	    return "The aim of the puzzle is to enter a numeral from 1 through 9 in each cell of the grid (made up of 3\uff973 subgrids called regions), starting with the numerals given in some cells.\nEach row, column and region must contain only one instance of each numeral.\nTo play, move the cursor using joypad (or, depending on your device model, numeric keys), press the fire button (or 5 key) and use numeric keys to enter or overwrite a number in the selected cell (0 key deletes a previously entered number).\nAlternatively, if your device does not have a numeric keypad (or simply if you feel more comfortable this way!) you can use the menu to change the input mode, so that you can enter a number in a cell by repeatedly pushing the joypad up or down.\nMoreover, game menu allows you to choose the difficulty level (either Medium or Difficult), the grid background, to show the solution of the current grid, to restart the game and to exit (saving the current grid).";
	} else if (locale.startsWith("it")) {
	    return "Scopo del gioco ?riempire tutta la griglia 9x9, ponendo in ogni casella vuota un numero da 1 a 9 in modo che tale numero compaia una sola volta nella riga, nella colonna e nel quadrato 3x3 cui appartiene la casella. Ogni griglia presenta inizialmente un certo numero di caselle gi?riempite, che servono da aiuto nell'inserimento dei numeri successivi.\nPer giocare, muovi il cursore usando il joypad (o, a seconda del modello, i tasti numerici), quindi premi il pulsante di fuoco (o il tasto 5) ed usa i tasti numerici per inserire o sovrascrivere un numero nella casella selezionata (il tasto 0 cancella un numero gi?inserito).\nIn alternativa, se il dispositivo non ha una tastiera numerica (o semplicemente se vi risulta pi?comodo!) potete usare il menu per cambiare la modalit?di input, in modo che i numeri possano essere inseriti nelle celle muovendo il joypad in su o in gi?\nInoltre, il menu del gioco permette di scegliere il livello di difficolt?(tra Medio e Difficile), lo sfondo della griglia, di mostrare la soluzione, di ricominciare il gioco e di uscire salvando la griglia corrente.";
	} else if (locale.startsWith("ja")) {
	    return "1から9の数字を、縦、横、3x3のマス内に重複しないように配置してすべてのマスを埋めてください。十字キーまたは2468キーでカーソルを移動して決定キーまたは5キーで入力状態になります。\n入力状態で数字を入力するか、十字キーモードの場合はキーの上下で数字を選択します。\n十字キー+数字キーの入力モードでは十字キーでカーソルを移動し、数字キーで直接数字を入力します。\nまた、難易度、入力モード、背景などをメニューで変更できます。";
	} else {
	    return "The aim of the puzzle is to enter a numeral from 1 through 9 in each cell of the grid (made up of 3\uff973 subgrids called regions), starting with the numerals given in some cells.\nEach row, column and region must contain only one instance of each numeral.\nTo play, move the cursor using joypad (or, depending on your device model, numeric keys), press the fire button (or 5 key) and use numeric keys to enter or overwrite a number in the selected cell (0 key deletes a previously entered number).\nAlternatively, if your device does not have a numeric keypad (or simply if you feel more comfortable this way!) you can use the menu to change the input mode, so that you can enter a number in a cell by repeatedly pushing the joypad up or down.\nMoreover, game menu allows you to choose the difficulty level (either Medium or Difficult), the grid background, to show the solution of the current grid, to restart the game and to exit (saving the current grid).";
	}
    }

    /**
     * Each variant ends in a time label followed by a space, so a formatted time can be appended
     * directly.
     */
    public final static String congratulationsText() {
	if (locale == null) {
	    return "CONGRATULATIONS!!!\nPuzzle solved!!!\nTime: ";
	} else if (locale.startsWith("it")) {
	    return "CONGRATULAZIONI!!!\nPuzzle risolto!!!\nTempo: ";
	} else if (locale.startsWith("ja")) {
	    return "おめでとうございます!!!\nステージクリア!!!\nTime: ";
	} else {
	    return "CONGRATULATIONS!!!\nPuzzle solved!!!\nTime: ";
	}
    }
}
