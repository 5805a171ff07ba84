/*
 * Builds a tree of JSON mappers that all share one Jackson ObjectMapper, parses the file named by
 * the second argument into a JsonNode, and lets the first argument choose which top-level mapper
 * turns that tree into model objects. Composite mappers take their parts as constructor arguments,
 * so the wiring runs bottom-up: shared helpers first, then one mapper per filter type, then the
 * list, config and all-filters wrappers. Each branch prints one tab-separated line per item and
 * then the tree produced by mapping the objects back to JSON.
 */
import com.drarotor.replies.filters.model.BridgeFilterCommon;
import com.drarotor.replies.filters.model.BridgeFilterConfig;
import com.drarotor.replies.filters.model.RTS2AllFilterConfig;
import com.drarotor.replies.filters.model.json.BridgeBlacklistFilterConfigJsonMapper;
import com.drarotor.replies.filters.model.json.BridgeCatFilterConfigJsonMapper;
import com.drarotor.replies.filters.model.json.BridgeExemptedCategoriesJsonMapper;
import com.drarotor.replies.filters.model.json.BridgeFilterCommonJsonMapper;
import com.drarotor.replies.filters.model.json.BridgeFilterConfigListJsonMapper;
import com.drarotor.replies.filters.model.json.BridgeGeoIPFilterConfigJsonMapper;
import com.drarotor.replies.filters.model.json.BridgeGeoIPLookupFilterConfigJsonMapper;
import com.drarotor.replies.filters.model.json.BridgeKnownGoodFilterConfigJsonMapper;
import com.drarotor.replies.filters.model.json.BridgeUrlFilterConfigJsonMapper;
import com.drarotor.replies.filters.model.json.BridgeUserFlaggedFilterConfigJsonMapper;
import com.drarotor.replies.filters.model.json.BridgeVelocityFilterConfigJsonMapper;
import com.drarotor.replies.filters.model.json.BridgeWatchListFilterConfigJsonMapper;
import com.drarotor.replies.filters.model.json.BridgeWordFilterConfigJsonMapper;
import com.drarotor.replies.filters.model.json.BridgeWordFilterRuleJsonMapper;
import com.drarotor.replies.filters.model.json.RTS2AllFiltersConfigJsonMapper;
import com.drarotor.replies.filters.model.json.RTS2FilterConfigJsonMapper;
import com.drarotor.replies.messages.model.BridgeMessageRts;
import com.drarotor.replies.messages.model.BridgeSearchMessagesResponse;
import com.drarotor.replies.messages.model.json.BridgeConversationRtsJsonMapper;
import com.drarotor.replies.messages.model.json.BridgeConversationRtsWithItsMessageListJsonMapper;
import com.drarotor.replies.messages.model.json.BridgeMessageRtsJsonMapper;
import com.drarotor.replies.messages.model.json.BridgeMessageWithItsConversationRtsJsonMapper;
import com.drarotor.replies.messages.model.json.BridgeProcessingFeedbackRtsJsonMapper;
import com.drarotor.replies.messages.model.json.BridgeSearchMessagesResponseJsonMapper;
import com.drarotor.replies.messages.model.json.BridgeSearchMessagesWithConversationResponseJsonMapper;
import com.drarotor.replies.messages.model.json.BridgeSearchPaginationJsonMapper;
import com.drarotor.replies.messages.model.json.BridgeSearchRequestJsonMapper;
import com.drarotor.replies.messages.model.json.BridgeSearchResponseStatusJsonMapper;
import com.drarotor.replies.messages.model.json.BridgeUserRtsJsonMapper;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

/**
 * Reads a filter configuration or a message search response with the library's mappers, prints what it holds
 * and writes it back as JSON. Run it from the project's root after the build, as README.md shows.
 */
public class RepliesJsonExample {

    /**
     * Exactly two arguments are accepted, and the first must be one of the two mode words;
     * anything else prints the usage line to standard error and exits with status 2 before any
     * file is read. An IOException from reading the file is not caught and leaves main as
     * declared.
     */
    public static void main(String[] args) throws IOException {
        if (args.length != 2 || !(args[0].equals("filters") || args[0].equals("messages"))) {
            System.err.println("usage: java -cp \"target/classes:target/dependency/*\" examples/RepliesJsonExample.java filters|messages FILE");
            System.exit(2);
        }

        // The same instance parses the input file below and is passed to every mapper constructor,
        // so all mappers work against one ObjectMapper.
        ObjectMapper objectMapper = new ObjectMapper();

        // These three helpers are shared: the common-fields mapper goes into all ten per-type
        // mappers, the exempted-categories mapper into eight of them (all but the CAT and
        // USER_FLAGGED ones), and the word-rule mapper only into the word filter mapper.
        BridgeFilterCommonJsonMapper commonMapper = new BridgeFilterCommonJsonMapper(objectMapper);
        BridgeExemptedCategoriesJsonMapper exemptedMapper = new BridgeExemptedCategoriesJsonMapper(objectMapper);
        BridgeWordFilterRuleJsonMapper wordRuleMapper = new BridgeWordFilterRuleJsonMapper(objectMapper);
        // The list mapper receives one mapper for each of the ten BridgeFilterType constants; the
        // watch-list mapper takes its three arguments in a different order from the others, with
        // the ObjectMapper last.
        BridgeFilterConfigListJsonMapper listMapper = new BridgeFilterConfigListJsonMapper(objectMapper,
                new BridgeBlacklistFilterConfigJsonMapper(objectMapper, commonMapper, exemptedMapper),
                new BridgeCatFilterConfigJsonMapper(objectMapper, commonMapper),
                new BridgeGeoIPFilterConfigJsonMapper(objectMapper, commonMapper, exemptedMapper),
                new BridgeGeoIPLookupFilterConfigJsonMapper(objectMapper, commonMapper, exemptedMapper),
                new BridgeKnownGoodFilterConfigJsonMapper(objectMapper, commonMapper, exemptedMapper),
                new BridgeUrlFilterConfigJsonMapper(objectMapper, commonMapper, exemptedMapper),
                new BridgeUserFlaggedFilterConfigJsonMapper(objectMapper, commonMapper),
                new BridgeVelocityFilterConfigJsonMapper(objectMapper, commonMapper, exemptedMapper),
                new BridgeWatchListFilterConfigJsonMapper(commonMapper, exemptedMapper, objectMapper),
                new BridgeWordFilterConfigJsonMapper(objectMapper, commonMapper, wordRuleMapper, exemptedMapper));
        // The filter side nests three deep, each mapper taking the one before it: the list mapper
        // goes into the config mapper, which goes into the all-filters mapper, and only that
        // outermost one is called below.
        RTS2FilterConfigJsonMapper filterConfigMapper = new RTS2FilterConfigJsonMapper(objectMapper, listMapper);
        RTS2AllFiltersConfigJsonMapper allFiltersMapper = new RTS2AllFiltersConfigJsonMapper(objectMapper, filterConfigMapper);

        // The message-side mappers follow the same bottom-up order: the feedback mapper must exist
        // before the message mapper that takes it, and the message, conversation, status and
        // pagination mappers before the composites built from them.
        BridgeProcessingFeedbackRtsJsonMapper feedbackMapper = new BridgeProcessingFeedbackRtsJsonMapper(objectMapper);
        BridgeMessageRtsJsonMapper messageMapper = new BridgeMessageRtsJsonMapper(objectMapper, feedbackMapper);
        BridgeUserRtsJsonMapper userMapper = new BridgeUserRtsJsonMapper(objectMapper);
        BridgeConversationRtsJsonMapper conversationMapper = new BridgeConversationRtsJsonMapper(objectMapper);
        BridgeSearchPaginationJsonMapper paginationMapper = new BridgeSearchPaginationJsonMapper(objectMapper);
        BridgeSearchResponseStatusJsonMapper statusMapper = new BridgeSearchResponseStatusJsonMapper(objectMapper);
        BridgeMessageWithItsConversationRtsJsonMapper messageWithConversationMapper =
                new BridgeMessageWithItsConversationRtsJsonMapper(objectMapper, messageMapper, conversationMapper);
        BridgeConversationRtsWithItsMessageListJsonMapper conversationWithMessagesMapper =
                new BridgeConversationRtsWithItsMessageListJsonMapper(objectMapper, conversationMapper, messageMapper);
        // This is the mapper the messages mode calls; it is assembled from the status, message and
        // pagination mappers.
        BridgeSearchMessagesResponseJsonMapper responseMapper =
                new BridgeSearchMessagesResponseJsonMapper(objectMapper, statusMapper, messageMapper, paginationMapper);
        BridgeSearchMessagesWithConversationResponseJsonMapper responseWithConversationMapper =
                new BridgeSearchMessagesWithConversationResponseJsonMapper(objectMapper, statusMapper, messageWithConversationMapper, paginationMapper);
        BridgeSearchRequestJsonMapper requestMapper = new BridgeSearchRequestJsonMapper(objectMapper);

        // The whole file is parsed into a tree before the mode is acted on, so input that is not
        // valid JSON fails here in the same way in both modes.
        JsonNode document = objectMapper.readTree(new File(args[1]));
        JsonNode writtenBack;
        // In filters mode each configured filter yields one line of type, name and status
        // separated by tabs; the two enums have no toString of their own, so they print by their
        // constant names, such as WORD and ENABLED.
        if (args[0].equals("filters")) {
            RTS2AllFilterConfig allFilters = allFiltersMapper.asObject(document);
            // An empty filter list prints no lines, and the JSON is still written back afterwards.
            for (BridgeFilterConfig<?, ?> filter : allFilters.getConfigs().getConfiguration().getBridgeFilterConfigs()) {
                BridgeFilterCommon common = filter.getBridgeFilterCommon();
                System.out.println(common.getBridgeFilterType() + "\t" + common.getFilterName() + "\t" + common.getBridgeFilterStatus());
            }
            // The tree printed at the end comes from mapping the model object back to JSON, not
            // from the parsed input, so it shows only what the model kept.
            writtenBack = allFiltersMapper.asJson(allFilters);
        } else {
            // In messages mode the document goes through the search-response mapper, and each
            // message prints as id, state, direction and text separated by tabs.
            BridgeSearchMessagesResponse response = responseMapper.asObject(document);
            for (BridgeMessageRts message : response.getBridgeMessageRtses()) {
                // A message whose text is absent prints an empty last field, because or("")
                // supplies the empty string in its place.
                System.out.println(message.getId() + "\t" + message.getState() + "\t" + message.getMessageDirection() + "\t" + message.getText().or(""));
            }
            writtenBack = responseMapper.asJson(response);
        }
        // Both branches end here: toPrettyString indents the written-back tree, which appears on
        // standard output after the listing lines.
        System.out.println(writtenBack.toPrettyString());
    }
}
