package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/**
 * Job 15. The MIDlet runs in the emulator's own class loader, as in its window: each start loads
 * Strings anew and reads microedition.locale from the default locale.
 */
public class LanguageTest {

    static String menuOf(Locale locale) throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(locale);
        try {
            Phone phone = new Phone(new String[0]);
            String commands = phone.commands();
            // The first command opens the menu.
            phone.command(commands.substring(1, commands.indexOf(']')));
            return commands + phone.entries().split("\n")[0];
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void italianAndJapaneseLocalesTranslateAnyOtherIsEnglish() throws Exception {
        assertEquals("[Menu][Salva ed esci]Aiuto", menuOf(Locale.ITALY));
        assertEquals("[ﾒﾆｭｰ][中断]ヘルプ", menuOf(Locale.JAPAN));
        assertEquals("[Menu][Save and exit]Help", menuOf(Locale.GERMANY));
    }
}
