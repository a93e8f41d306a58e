/*
 * Builds new entries from predefined templates and records which template each entry came from.
 * createTemplate picks a builder by template kind. The credit-card kind gets icon 37 and six empty
 * custom fields, and any other kind gets an empty builder with icon 0. addProperty stops a field
 * key from clashing with a standard key or with a field the builder already holds. The template
 * map compares keys by identity, so a lookup matches only the very Entry instance passed to
 * setTemplate.
 */
package app.keepass.support;

import android.content.Context;

import com.dalvavio.keepasseditor.exceptions.PropertyKeyAlreadyTakenException;
import com.dalvavio.keepasseditor.StringIds;
import com.dalvavio.keepasseditor.utils.EntryTemplate;
import logging.TraceLog;

import de.slackspace.openkeepass.domain.Property;
import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.EntryBuilder;

import com.dalvavio.keepasseditor.KeepassDatabase;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class EntryTemplates {

    /** The template a new entry was made from (openkeepass 0.8.2 entries hold none). */
    private static final Map<Entry, EntryTemplate> templates = new IdentityHashMap<>();

    /**
     * A later call for the same instance overwrites the earlier template. The shown code never
     * removes mappings.
     */
    public static void setTemplate(Entry entry, EntryTemplate template) {
        templates.put(entry, template);
    }

    /** NONE for an entry that was not made from a template. */
    public static EntryTemplate getTemplate(Entry entry) {
        EntryTemplate template = templates.get(entry);
        return template != null ? template : EntryTemplate.NONE;
    }

    /**
     * Adds a custom field to the builder. A standard field's key is refused, as is a key that the
     * builder holds already unless replace is set, in which case the field takes the old one's place.
     */
    public static EntryBuilder addProperty(EntryBuilder builder, Property property, boolean replace)
            throws PropertyKeyAlreadyTakenException {
        // Standard keys are refused even when replace is set.
        if (KeepassDatabase.PROPERTY_KEYS.contains(property.getKey())) {
            throw new PropertyKeyAlreadyTakenException(property.getKey());
        }
        List<Property> properties = builder.getCustomPropertyList();
        // Linear scan using case-sensitive equals, so keys "PIN" and "Pin" are kept as two
        // separate fields.
        for (int i = 0; i < properties.size(); i++) {
            if (properties.get(i).getKey().equals(property.getKey())) {
                if (!replace) {
                    throw new PropertyKeyAlreadyTakenException(property.getKey());
                }
                properties.set(i, property);
                return builder;
            }
        }
        properties.add(property);
        return builder;
    }
    private static EntryBuilder createCreditCardTemplate(Context context){
        // The third argument marks the field as protected: only the card number and the PIN are
        // protected here.
        Property name = new Property(context.getString(StringIds.template_cc_name),"",false);
        Property cardNumber = new Property(context.getString(StringIds.template_cc_number),"",true);
        Property pin = new Property(context.getString(StringIds.template_cc_pin),"",true);
        Property issuerCompany = new Property(context.getString(StringIds.template_cc_issuer_company),"",false);
        Property issuerHotline = new Property(context.getString(StringIds.template_cc_issuer_hotline),"",false);
        Property bankLocation = new Property(context.getString(StringIds.template_cc_bank_location),"",false);
        EntryBuilder builder =  new EntryBuilder().iconId(37);
        // Keys come from localized strings, so a name that equals a standard key or an earlier
        // field throws. The catch logs it and returns the builder with only the fields added
        // before the clash.
        try {
            addProperty(builder, name, false);
            addProperty(builder, cardNumber, false);
            addProperty(builder, pin, false);
            addProperty(builder, issuerCompany, false);
            addProperty(builder, issuerHotline, false);
            addProperty(builder, bankLocation, false);

        } catch (PropertyKeyAlreadyTakenException e) {
            TraceLog.logWarnWithTagAndThrowable("EntryTemplates","",e);
        }
        return builder;
    }

    private static EntryBuilder createEmptyTemplate(Context context){
        return new EntryBuilder().iconId(0);
    }

    /**
     * Every kind other than CREDITCARD, NONE included, yields the empty builder. A null kind
     * throws NullPointerException from the switch.
     */
    public static EntryBuilder createTemplate(Context context, EntryTemplate templateEnum){
        switch(templateEnum){
            case CREDITCARD:
                return createCreditCardTemplate(context);
            default:
                return createEmptyTemplate(context);
        }
    }
}
