package app.keepass.support;

import android.content.Context;

import com.dalvavio.keepasseditor.exceptions.PropertyKeyAlreadyTakenException;
import com.dalvavio.keepasseditor.StringIds;
import com.dalvavio.keepasseditor.utils.EntryTemplate;
import logging.TraceLog;

import de.slackspace.openkeepass.domain.Property;
import de.slackspace.openkeepass.domain.d_2;

public class EntryTemplates {
    /**
     * Properties are added in display order. The card number and PIN are created with the flag set
     * to true and the others with false.
     */
    private static d_2 createCreditCardTemplate(Context context){
        Property name = new Property(context.getString(StringIds.template_cc_name),"",false);
        Property cardNumber = new Property(context.getString(StringIds.template_cc_number),"",true);
        Property pin = new Property(context.getString(StringIds.template_cc_pin),"",true);
        Property issuerCompany = new Property(context.getString(StringIds.template_cc_issuer_company),"",false);
        Property issuerHotline = new Property(context.getString(StringIds.template_cc_issuer_hotline),"",false);
        Property bankLocation = new Property(context.getString(StringIds.template_cc_bank_location),"",false);
        d_2 builder =  new d_2().w(37);
        try {
            builder.e(name, false)
                    .e(cardNumber,false)
                    .e(pin,false)
                    .e(issuerCompany,false)
                    .e(issuerHotline,false)
                    .e(bankLocation,false);

        } catch (PropertyKeyAlreadyTakenException e) {
            // A duplicate key is only logged. The builder is still returned, holding the
            // properties added before the clash.
            TraceLog.logWarnWithTagAndThrowable("EntryTemplates","",e);
        }
        return builder;
    }

    private static d_2 createEmptyTemplate(Context context){
        return new d_2().w(0);
    }

    /**
     * Any template value other than CREDITCARD yields the empty template.
     */
    public static d_2 createTemplate(Context context, EntryTemplate templateEnum){
        switch(templateEnum){
            case CREDITCARD:
                return createCreditCardTemplate(context);
            default:
                return createEmptyTemplate(context);
        }
    }
}
