/*
 * Runs a YAX from YAXProvider on a login and a generation taken from the command line and prints
 * each result. It also decodes the Y64 text and today's registration weeks back.
 */
import java.util.Date;

import syrenia.ycore.yax.YAX;
import syrenia.ycore.yax.YAXProvider;

/**
 * Prints what the library makes of a login and a generation: java Example <login> <generation>
 */
public class Example {
    public static void main(String[] args) throws Exception {
        YAX yax = YAXProvider.createYax();
        String login = args[0], generation = args[1];
        System.out.println("smashLogin:      " + yax.smashLogin(login));
        System.out.println("smashPrimaryKey: " + yax.smashPrimaryKey(login));
        System.out.println("yuidEncode:      " + yax.yuidEncode(login, generation));
        String y64 = yax.toY64(login);
        System.out.println("toY64:           " + y64 + " -> " + yax.fromY64(y64));
        // weeksToReg gives back the start of the current week, not the current time.
        String weeks = yax.regToWeeks(new Date());
        System.out.println("regToWeeks:      " + weeks + " -> " + yax.weeksToReg(weeks));
    }
}
