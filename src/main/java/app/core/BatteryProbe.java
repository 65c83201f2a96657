/*
 * Reads battery figures from the system's last sticky battery broadcast and returns one figure per
 * requested key. The constructor passes a decoded name to ArgumentParser and keeps the Context.
 * parseToken fetches the broadcast again on every call, reads a scale extra up front, maps the key
 * to an index through a hash switch, and reads the extra that the index selects. Missing extras
 * give a NOT_AVAILABLE error, except for index 0, which falls back to a decoded string. Unknown
 * keys give UNSUPPORTED_KEY. The static guard fields are shared by the static initializer,
 * isInteractive and parseToken.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BatteryProbe extends ArgumentParser {
  // Counters of the integrity checks below; they never change a result.
  public static int guardOffset = 1;
  public static int guardModulus = 2;
  public static int guardSeed = 13;
  public static int guardResidue;

  public static String lookupKey = "";
  public static String tokenName = "";
  public static String actionPrefix = "";
  public static String extraPrefix = "";
  public static String cachedCode = "";
  public static String keySuffix = "";

  private final Context appContext;

  static {
    // Runs once at class load; each string field is overwritten by what StringDecoder2 returns for
    // that field's initial value.
    lookupKey = 
      StringDecoder2.decodeSegment(lookupKey, 
        (char)220, 
        (char)238, 
        '\0');
    tokenName = 
      StringDecoder2.decode(tokenName, 
        (char)198, 
        '\001');
    actionPrefix = 
      StringDecoder2.decode(actionPrefix, 
        (char)213, 
        '\005');
    extraPrefix = 
      StringDecoder2.decode(extraPrefix, 
        (char)84, 
        '\0');
    // cachedCode is read before the guard checks and reassigned only after them, so its decoded
    // value comes from its initial contents.
    String previousCode = cachedCode;
    int seed = guardSeed;
    if ((guardOffset + seed) * seed % guardModulus != guardResidue) {
      guardSeed = 26;
      guardResidue = 47;
    } 
    String stringDecoder2Str =
            StringDecoder2.decodeSegment(
                    previousCode, (char) '0', (char) 'É', '\001');
    int constant = guardConstant();
    if (constant * (guardOffset + constant) % guardModulus != 0) {
      guardSeed = 83;
      guardResidue = guardConstant();
    }
    cachedCode = stringDecoder2Str;
    keySuffix = StringDecoder2.decode(keySuffix, (char)3, (char)4);
  }

  public BatteryProbe(Context context) {
    // The parser name is decoded again on each construction rather than kept in a static field.
    super(StringDecoder2.decode("", (char)19, '\0'));
    this.appContext = context;
  }
  
  public static int guardConstant() {
    return 40;
  }
  
  /**
   * Reports true on every call, whatever state the guard counters are in.
   */
  @Override
  public boolean isInteractive() {
    int i = guardConstant();
    if (i * (guardOffset + i) % guardModulus != 0) {
      guardSeed = 93;
      guardResidue = guardConstant();
    } 
    return true;
  }
  
  /**
   * Returns a StringResult, a NumberValue or an ErrorResult depending on the key and on which
   * extras are present, so callers must check the result type rather than assume text.
   */
  @Override
  public ResultValue parseToken(String key) {
      ErrorResult errorResult;
      Context context =this.appContext;
      String stringDecoder2Str = StringDecoder2.decode("",(char)13,'\004');
    // A null receiver makes registerReceiver return the current sticky Intent for the filter
    // without registering anything, so there is nothing to unregister; null means no such
    // broadcast exists yet.
    Intent batteryIntent = context.registerReceiver(null, new IntentFilter(stringDecoder2Str));
    if (batteryIntent == null) {
        String code = ErrorCodes.SensorErrorCode.NOT_AVAILABLE.getCode();
        errorResult = new ErrorResult(code);
        return errorResult;
    }
    // The scale is read for every key but used only by index 0; -1 marks it as absent, as it does
    // for every int extra below.
    int scale = batteryIntent.getIntExtra(StringDecoder2.decode("",(char)71,'\003'), -1);
    int index= -1;
    // The hash only narrows the candidates, and each case confirms with equals, so a key that
    // shares a hash but differs keeps index -1 and reaches the UNSUPPORTED_KEY return.
    switch(key.hashCode()){
      case 48:
          stringDecoder2Str = StringDecoder2.decode("",(char)13,'\000');
          if(key.equals(stringDecoder2Str)){
              index=0;
          }
      break;
      case 49:
          stringDecoder2Str = StringDecoder2.decode("",(char)42,'\005');
          if(key.equals(stringDecoder2Str)){
              index=1;
          }
      break;
      case 50:
          stringDecoder2Str = StringDecoder2.decode("",(char)70,'\003');
          if(key.equals(stringDecoder2Str)){
              index=2;
          }
      break;
      case 51:
          stringDecoder2Str = StringDecoder2.decode("", (char)28,'\002');
          if(key.equals(stringDecoder2Str)){
              index=3;
          }
      break;
      case 52:
          stringDecoder2Str = StringDecoder2.decodeSegment("",(char)87,(char)222,'\003');
          if(key.equals(stringDecoder2Str)){
              index=4;
          }
      break;
      case 53:
          stringDecoder2Str = StringDecoder2.decode("",(char)247,'\001');
          if(key.equals(stringDecoder2Str)){
              index=5;
          }
      break;
    }
    
    String str;
    int value;
    switch (index) {
      case 0:
        value = batteryIntent.getIntExtra(StringDecoder2.decode("", (char)49,'\003'), -1);
        int seed = guardSeed;
        if ((guardOffset + seed) * seed % guardModulus != guardResidue) {
          guardSeed = guardConstant();
          guardResidue = guardConstant();
        }
        // A missing reading or a zero scale skips the division. For example, value 37 with scale
        // 50 gives 37/50*100 = 74.0, which rounds to "74". The float cast keeps the fraction that
        // integer division would drop.
        if (value != -1 && scale != -1 && scale != 0) {
          str = Integer.toString(Math.round((float) value / scale * 100.0F));
          return new StringResult(str);
        }
        // This fallback is a StringResult, not an ErrorResult, unlike the missing-value path of
        // every other key.
        str = StringDecoder2.decode("", (char)225, '\005');
        return new StringResult(str);
      
      case 1:
        value = batteryIntent.getIntExtra(StringDecoder2.decode("", (char)12,'\002'), -1);
        if (value == -1) {
            str = ErrorCodes.SensorErrorCode.NOT_AVAILABLE.getCode();
            return new ErrorResult(str);
        }
        // Status values 2 and 5 are reported as "1", all others as "0".
        boolean charging = value == 2 || value == 5;
        str = charging ? Integer.toString(1) : Integer.toString(0);
        return new StringResult(str);
      case 2:
        // getStringExtra returns null when the extra is absent, and that case becomes
        // NOT_AVAILABLE.
        str = batteryIntent.getStringExtra(StringDecoder2.decode("",(char)1,'\002'));
        if (str != null)
          return new StringResult(str); 
        str = ErrorCodes.SensorErrorCode.NOT_AVAILABLE.getCode();
        return new ErrorResult(str);
      case 3:
        value = batteryIntent.getIntExtra(StringDecoder2.decodeSegment("",(char)106,(char)244,'\000'), -1);
        if (value == -1) {
            str = ErrorCodes.SensorErrorCode.NOT_AVAILABLE.getCode();
            return new ErrorResult(str);
        } 
        // Integer division truncates toward zero, so a reading of 253 gives "25" and a reading of
        // -5 gives "0".
        str = Integer.toString(value / 10);
        return new StringResult(str);
      case 4:
        value = batteryIntent.getIntExtra(StringDecoder2.decode("",(char)210,'\002'), -1);
        if (value == -1) {
            str = ErrorCodes.SensorErrorCode.NOT_AVAILABLE.getCode();
            return new ErrorResult(str);
        } 
        // Passed through unscaled, as decimal text.
        str = Integer.toString(value);
        return new StringResult(str);
      case 5:
        value = batteryIntent.getIntExtra(StringDecoder2.decode("",(char)32,'\004'), -1);       
        // Only this key returns a NumberValue, holding the raw int rather than its text.
        if (value != -1)
          return new NumberValue(Integer.valueOf(value)); 
        str = ErrorCodes.SensorErrorCode.NOT_AVAILABLE.getCode();
        errorResult = new ErrorResult(str);
        int currentSeed = guardSeed;
        if ((guardOffset + currentSeed) * currentSeed % guardModulus != guardResidue) {
          guardSeed = guardConstant();
          guardResidue = 90;
        }
        return errorResult;
    
    } 
    
    // Reached only when no case set an index, so index is still -1.
    str = ErrorCodes.SensorErrorCode.UNSUPPORTED_KEY.getCode();
    return new ErrorResult(str);
  }
}
