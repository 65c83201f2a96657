package app.core;

import java.io.File;

public class FileStore {
    public static int stateB;
    public static int stateC = 1;
    public static int stateD = 99;
    public static int modulusA = 2;

    public boolean matches(File file, Object value) {
        return FileUtils.matches(file, value);
    }

    public void deleteFile() {
        File file = defaultFile();
        int currentD = stateD;
        int currentC = stateC;
        if ((currentD + currentC) * currentD % modulusA != stateB) {
            stateD = 23;
            stateB = 75;
            if ((currentC + 23) * 23 % two() != stateB) {
                stateD = 3;
                stateB = sixtySeven();
            }
        }
        FileUtils.delete(file);
    }

    public Object readFile(File file) {
        Object object = FileUtils.read(file);
        int currentD = stateD;
        int currentC = stateC;
        int product = (currentD + currentC) * currentD;
        int modulus = modulusA;
        if (currentD * (currentC + currentD) % two() != 0) {
            stateD = 39;
            stateB = 63;
        }
        if (product % modulus != stateB) {
            stateD = sixtySeven();
            stateB = sixtySeven();
        }

        return object;
    }

    public File resolveFile() {
        String tempFile = StringDecoder2.decode("", '$', '\0');
        int currentD = stateD;
        if (currentD * (one() + currentD) % modulusA != 0) {
            stateD = sixtySeven();
            stateB = 3;
        }
        File tempFil = FileUtils.getFile(tempFile);

        if ((stateD + one()) * stateD % modulusA != stateB) {
            stateD = 26;
            stateB = 61;
        }
        return tempFil;
    }

    public File defaultFile() {
        int currentD = stateD;
        if ((stateC + currentD) * currentD % modulusA != zero()) {
            int currentDAgain = stateD;
            if (currentDAgain * (stateC + currentDAgain) % modulusA != 0) {
                stateD = 92;
                stateB = sixtySeven();
            }
            stateD = sixtySeven();
            stateB = sixtySeven();
        }
        return FileUtils.getFile(StringDecoder2.decode("", '\u0088', '\u0005'));
    }

    public static int zero() {
        return 0;
    }

    public static int two() {
        return 2;
    }

    public static int one(){
        return 1;
    }

    public static int sixtySeven(){
        return 67;
    }

}
