package bridge.command;

import android.text.TextUtils;
import amsy0dzx66c8fhr5.ScreenInfo;
import java.util.ArrayList;
import org.json.JSONObject;
import session.PaymentSession;
import com.quaderel.gzyytbx.utilitis.AudioPathHelper;

public final class BridgeCommand {


    public String[] args;


    public int type;

    public BridgeCommand() {
        super();
    }

    /**
     * Splits the "name" field on ';' and returns one command for each part that starts with a
     * known prefix. A null object, an empty name or empty parts give no commands.
     */
    public static ArrayList parseCommands(JSONObject object) {
        ArrayList commands = new ArrayList();
        if (object == null) {
            return commands;
        }
        String names = object.optString("name", "");
        String[] parts = null;
        if (!TextUtils.isEmpty(((CharSequence) names))) {
            parts = ((String) names).split(";");
        }
        int index;
        for (index = 0; parts != null && index < parts.length; ++index) {
            int commandType;
            matched: {
                if (!TextUtils.isEmpty(((CharSequence) parts[index]))) {
                    // Prefixes are tried in the order this array lists them, and the first
                    // startsWith match decides the type.
                    int[] types = AudioPathHelper.getTypes(7);
                    int count = types.length;
                    int typeIndex;
                    for (typeIndex = 0; typeIndex < count; ++typeIndex) {
                        commandType = types[typeIndex];
                        String command;
                        switch (commandType) {
                            case 1:
                                command = "none";
                                break;
                            case 2:
                                command = "js://wappay";
                                break;
                            case 3:
                                command = "js://update";
                                break;
                            case 4:
                                command = "loc:openweb";
                                break;
                            case 5:
                                command = "loc:setResult";
                                break;
                            case 6:
                                command = "loc:exit";
                                break;
                            case 7:
                                command = "js://localWebPay";
                                break;
                            default:
                                throw null;
                        }

                        if (parts[index].startsWith(command)) {
                            break matched;
                        }
                    }
                }

                // no known prefix matched: treat as "none"
                commandType = 1;
            }

            // Type 1 parts are dropped. That includes parts that matched no prefix.
            if (commandType == 1) {
                continue;
            }

            String commandString = parts[index];
            BridgeCommand parsed = BridgeCommand.parseCommandString(commandType, commandString);
            commands.add(parsed);
        }

        return commands;
    }

    /**
     * Acts only on three arguments of the form tid, key, value. It stores the value under the key
     * in the PaymentSession and does nothing if the key or value is empty.
     */
    public static void handleTidCommand(BridgeCommand command) {
        String[] args = command.args;
        if (args.length != 3) {
            return;
        }

        if (!TextUtils.equals("tid", (CharSequence) args[0])) {
            return;
        }
        PaymentSession session = PaymentSession.of(ScreenInfo.getInstance().context);
        if (TextUtils.isEmpty(command.args[1])) {
            return;
        }
        if (TextUtils.isEmpty(command.args[2])) {
            return;
        }
        session.setValue(command.args[1], command.args[2]);
        return;
    }

    /**
     * Arguments lie between the first '(' and the last ')'. For example, "loc:exit('a', 'b')"
     * gives "'a', 'b'", which splits into "'a" and "b'" and becomes "a" and "b" once quotes are
     * stripped. args stays null when either parenthesis is missing or ')' comes first.
     */
    private static BridgeCommand parseCommandString(int type, String command) {
        BridgeCommand result = new BridgeCommand();
        result.type = type;
        ArrayList arg_list = new ArrayList();
        // 40 is '(' and 41 is ')'.
        int idx2 = command.indexOf(40);
        int idx1 = command.lastIndexOf(41);
        String[] args = null;
        if(idx2 != -1 && idx1 != -1 && idx1 > idx2){
            String arg_string = command.substring(idx2 + 1, idx1);
            // Limit -1 keeps trailing empty strings, so an empty last argument still counts.
            for (String arg : arg_string.split("' *, *'", -1)) {
                // trim --> remove single quotes --> remove double quotes
                arg_list.add(arg.trim().replaceAll("'", "").replaceAll("\"", ""));
            }


            args = (String[]) arg_list.toArray(new String[0]);
        }


        result.args = args;
        return result;
    }
}
