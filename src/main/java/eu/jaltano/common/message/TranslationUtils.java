/*
 * Loads lang/en.properties once, when the class is initialised, and formats its texts with
 * MessageFormat. Every public method goes through translate, so the player or sender given never
 * selects a language.
 */
package eu.jaltano.common.message;

import eu.jaltano.common.exception.AbstractLasersException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Properties;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Sends the plug-in's messages from the English language file, lang/en.properties, whose texts
 * take {0}-style arguments. A key missing from the file is sent as it is.
 */
public final class TranslationUtils {

    /**
     * Filled during class initialisation, so an I/O error there surfaces as an initialisation
     * error on first use.
     */
    private static final Properties MESSAGES = load();

    private TranslationUtils() {
    }

    private static Properties load() {
        Properties properties = new Properties();
        try (InputStream in = TranslationUtils.class.getResourceAsStream("/lang/en.properties")) {
            // A missing resource leaves the table empty, so every key is then returned as it is.
            if (in != null) {
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }

    private static String translate(String key, Object... args) {
        String pattern = MESSAGES.getProperty(key);
        if (pattern == null) {
            return key;
        }
        // Without arguments the text is returned raw, so MessageFormat never sees its quotes or
        // braces. With arguments, a single quote in the text has to be doubled to show up.
        return args.length == 0 ? pattern : MessageFormat.format(pattern, args);
    }

    /**
     * The player is not read; ItemsFactory passes null.
     */
    public static String getTranslation(Player player, String key, Object... args) {
        return translate(key, args);
    }

    public static void sendTranslatedMessage(CommandSender sender, String key, Object... args) {
        sender.sendMessage(translate(key, args));
    }

    public static void sendExceptionMessage(CommandSender sender, AbstractLasersException exception) {
        sender.sendMessage(translate(exception.getCode(), exception.getArgs()));
    }
}
